package cn.obnotra.iov.app.sys.eventbus.events;

/** Base of the friend-request events; subscribers of it get every kind. */
public class AddFriendsMsgBaseEvent {
}
