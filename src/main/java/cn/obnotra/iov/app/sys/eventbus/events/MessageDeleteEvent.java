package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * A message of the group was deleted from the local store.
 */
public class MessageDeleteEvent {

    private final String groupId;

    public MessageDeleteEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
