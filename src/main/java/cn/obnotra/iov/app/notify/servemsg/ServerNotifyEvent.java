package cn.obnotra.iov.app.notify.servemsg;

/**
 * A row of the service notifications was tapped (actType 2) or long-pressed (3).
 */
public class ServerNotifyEvent {
    public static final int ACT_TYPE_CLICK = 2;
    public static final int ACT_TYPE_LONG_CLICK = 3;

    public final int position;
    public final int actType;

    public ServerNotifyEvent(int position, int actType) {
        this.position = position;
        this.actType = actType;
    }
}
