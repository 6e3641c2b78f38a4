package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * Asked to cancel the user's sign-up (the cancel button of the apply-state row).
 */
public interface ApplyStateChangeListener {
    void onApplyStateChange();
}
