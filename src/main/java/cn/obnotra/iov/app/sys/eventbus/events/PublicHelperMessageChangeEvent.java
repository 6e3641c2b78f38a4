package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

/** A stored message of the public-account helper changed. */
public class PublicHelperMessageChangeEvent {

    private final Message message;

    public PublicHelperMessageChangeEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
