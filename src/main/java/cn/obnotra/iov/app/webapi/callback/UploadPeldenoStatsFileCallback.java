package cn.obnotra.iov.app.webapi.callback;

/**
 * Result of UploadPeldenoStatsFileTask. A cancel counts as a failure unless onCancelled is
 * overridden.
 */
public abstract class UploadPeldenoStatsFileCallback {

    public abstract void onSuccess();

    public abstract void onFailure();

    public void onCancelled() {
        onFailure();
    }

    public boolean acceptResp() {
        return true;
    }
}
