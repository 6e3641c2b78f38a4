package cn.obnotra.iov.app.sys.eventbus.events;

/** The refresh view of the life list was tapped. */
public class OnClickRefreshViewEvent {
}
