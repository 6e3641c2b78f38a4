package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/** Chats of these groups were added to the home list. */
public class GroupChatAddEvent {

    private final Set<String> groupIds;

    public GroupChatAddEvent(Set<String> groupIds) {
        this.groupIds = groupIds;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }
}
