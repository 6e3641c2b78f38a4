package cn.obnotra.iov.app.sys.eventbus.events;

/** The activity was (un)collected. */
public class CollectActivityEvent {

    private final boolean collection;

    public CollectActivityEvent(boolean collection) {
        this.collection = collection;
    }

    public boolean isCollection() {
        return collection;
    }
}
