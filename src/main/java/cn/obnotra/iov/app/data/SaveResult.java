/*
 * Wraps one of three outcome codes. Any other value makes all three checks false.
 */
package cn.obnotra.iov.app.data;

/** Outcome of an update-or-insert of one row. */
public final class SaveResult {
    public static final int FAIL = 0;
    public static final int ADD = 1;
    public static final int UPDATE = 2;

    private final int mResult;

    public SaveResult(int result) {
        mResult = result;
    }

    public boolean isFail() {
        return mResult == FAIL;
    }

    public boolean isAdd() {
        return mResult == ADD;
    }

    public boolean isUpdate() {
        return mResult == UPDATE;
    }
}
