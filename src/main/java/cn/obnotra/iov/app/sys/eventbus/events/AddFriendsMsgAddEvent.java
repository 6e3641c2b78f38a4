package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/** Friend requests with these message ids were stored. */
public class AddFriendsMsgAddEvent extends AddFriendsMsgBaseEvent {

    private final Set<String> msgIds;

    public AddFriendsMsgAddEvent(Set<String> msgIds) {
        this.msgIds = msgIds;
    }

    public Set<String> getMsgIds() {
        return msgIds;
    }
}
