package cn.obnotra.iov.app.sys.eventbus.events;

/** The filter of the life list changed; reload it. */
public class LifeFilterEvent {
}
