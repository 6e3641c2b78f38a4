package cn.obnotra.iov.app.sys.eventbus.events;

/** Data shown on a screen changed elsewhere; refresh when refreshable. */
public class RefreshDataEvent {

    private final boolean refreshable;

    public RefreshDataEvent(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public boolean isRefreshable() {
        return refreshable;
    }
}
