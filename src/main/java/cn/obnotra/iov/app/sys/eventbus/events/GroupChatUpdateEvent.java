package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/** Chats of these groups changed on the home list. */
public class GroupChatUpdateEvent {

    private final Set<String> groupIds;

    public GroupChatUpdateEvent(Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }
}
