package cn.obnotra.iov.app.sys.eventbus.events;

/** Close the screens of the choose-friend flow. */
public class FinishChooseFriendActivityEvent {
}
