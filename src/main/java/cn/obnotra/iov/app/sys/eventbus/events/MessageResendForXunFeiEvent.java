package cn.obnotra.iov.app.sys.eventbus.events;

/** Send again the recognized text msg for the message msgId. */
public class MessageResendForXunFeiEvent {

    private final String msg;
    private final String msgId;

    public MessageResendForXunFeiEvent(String msg, String msgId) {
        this.msg = msg;
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }
}
