package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

/** A stored chat message changed (send status, extra download, read state). */
public class MessageChangeEvent {

    private final Message message;

    public MessageChangeEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
