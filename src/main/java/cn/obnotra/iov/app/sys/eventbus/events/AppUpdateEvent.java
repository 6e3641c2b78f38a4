package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * A version check stored a new answer; screens showing update red dots look again.
 */
public class AppUpdateEvent {
}
