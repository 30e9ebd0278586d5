/*
 * An immutable flag event; KPlayCollectListActivity passes isShow straight to its tip layout's
 * setTrafficTip.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Shows or hides the "playing on mobile data" bar of the KPlay screens.
 */
public class PlayTrafficTipEvent {
    private final boolean mShow;

    public PlayTrafficTipEvent(boolean show) {
        mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }
}
