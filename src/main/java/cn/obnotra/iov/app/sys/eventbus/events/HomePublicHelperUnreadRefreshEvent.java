package cn.obnotra.iov.app.sys.eventbus.events;

/** Unread count of the public-account helper on the home screen. */
public class HomePublicHelperUnreadRefreshEvent {

    private final int count;

    public HomePublicHelperUnreadRefreshEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
