package cn.obnotra.iov.app.sys.eventbus.events;

/** Notifications of the type changed (read, handled). */
public class NotifyMsgChangeEvent {

    private final String type;

    public NotifyMsgChangeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
