package cn.obnotra.iov.app.messages;

/**
 * Outcome of sending one public-account helper message (on the main thread).
 */
public interface SendPublicHelperMessageListener {
    void onSuccess();

    void onFailure();
}
