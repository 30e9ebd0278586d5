/*
 * Immutable wrapper of one int code, read through three mutually exclusive predicates.
 */
package cn.obnotra.iov.app.data;

/**
 * Outcome of an update-or-insert: 0 failed, 1 inserted, 2 updated (see DbUtils.updateOrInsertOneRow).
 */
public final class SaveResult {

    public static final int FAIL = 0;
    public static final int ADD = 1;
    public static final int UPDATE = 2;

    private final int mResult;

    public SaveResult(int result) {
        mResult = result;
    }

    public boolean isFail() {
        // Defined by exclusion, so any code besides 1 and 2, such as -1 or 5, reads as a failure.
        return mResult != ADD && mResult != UPDATE;
    }

    public boolean isAdd() {
        return mResult == ADD;
    }

    public boolean isUpdate() {
        return mResult == UPDATE;
    }

    @Override
    public String toString() {
        return "SaveResult{" + mResult + "}";
    }
}
