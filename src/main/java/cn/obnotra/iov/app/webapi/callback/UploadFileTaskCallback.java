package cn.obnotra.iov.app.webapi.callback;

/**
 * Result of UploadFileTask: the URL the file is stored under, or a failure. A cancel counts as a
 * failure unless onCancelled is overridden.
 */
public abstract class UploadFileTaskCallback {

    public abstract void onSuccess(String url);

    public abstract void onFailure();

    public void onCancelled() {
        onFailure();
    }

    /**
     * false drops the result, e.g. when the screen that asked is gone.
     */
    public boolean acceptResp() {
        return true;
    }
}
