package cn.obnotra.iov.app.notify.groupmsg;

/**
 * What was done on a row of the circle notifications.
 */
public class AlertGroupMsgEvent {
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_AGREE = 2;
    public static final int TYPE_REFUSE = 3;
    public static final int TYPE_LONG_CLICK = 4;

    public final int position;
    public final int actType;

    public AlertGroupMsgEvent(int position, int actType) {
        this.position = position;
        this.actType = actType;
    }
}
