/*
 * An immutable event whose three values are fixed together in the constructor; isPlayOrPauseFail
 * refines the reason only when isShowDialog is true.
 */
package cn.obnotra.iov.app.kplay.normal;

/**
 * Result of a delete: activityInfo 1 for a single delete, 2 for a batch; showDialog when some
 * item was kept, isPlayOrPauseFail when it was kept because it is the one playing.
 */
public class DeleteDownloadFailShowDialogEvent {
    private final int mActivityInfo;
    private final boolean mShowDialog;
    private final boolean mPlayOrPauseFail;

    /**
     * The isPlayOrPauseFail argument is stored as mPlayOrPauseFail and read back through
     * isPlayOrPauseFail().
     */
    public DeleteDownloadFailShowDialogEvent(int activityInfo, boolean showDialog, boolean isPlayOrPauseFail) {
        mActivityInfo = activityInfo;
        mShowDialog = showDialog;
        mPlayOrPauseFail = isPlayOrPauseFail;
    }

    public int getActivityInfo() {
        return mActivityInfo;
    }

    public boolean isShowDialog() {
        return mShowDialog;
    }

    public boolean isPlayOrPauseFail() {
        return mPlayOrPauseFail;
    }
}
