package cn.obnotra.iov.app.ui;

/**
 * Told when a background job that the user waits for starts and ends.
 */
public interface AsyncProcessListener {
    void onProcessStart();

    void onProcessEnd();
}
