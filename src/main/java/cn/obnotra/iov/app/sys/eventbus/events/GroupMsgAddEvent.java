package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Map;
import java.util.Set;

/** Messages were stored for these groups (message id to group id). */
public class GroupMsgAddEvent {

    private final Set<String> groupIds;
    private final Map<String, String> msgIdToGroupId;

    public GroupMsgAddEvent(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        this.groupIds = groupIds;
        this.msgIdToGroupId = msgIdToGroupId;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }

    public Map<String, String> getMsgIdToGroupId() {
        return msgIdToGroupId;
    }
}
