package cn.obnotra.iov.app.sys.eventbus.events;

/** The details and members of the group were stored again. */
public class GroupInfoAndMemberChangeEvent {

    private final String groupId;

    public GroupInfoAndMemberChangeEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
