package cn.obnotra.iov.app.sys.eventbus.events;

/** Id of the message whose text the speech recognizer is filling in. */
public class MessageIdForXunFeiEvent {

    private final String msgId;

    public MessageIdForXunFeiEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
