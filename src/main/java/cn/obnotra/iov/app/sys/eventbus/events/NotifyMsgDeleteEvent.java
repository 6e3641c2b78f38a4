package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Notifications of the type (msg_type) were deleted from the local store.
 */
public class NotifyMsgDeleteEvent {

    private final String type;

    public NotifyMsgDeleteEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
