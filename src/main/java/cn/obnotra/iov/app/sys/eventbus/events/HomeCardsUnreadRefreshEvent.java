package cn.obnotra.iov.app.sys.eventbus.events;

/** Total unread count of the home cards. */
public class HomeCardsUnreadRefreshEvent {

    private final int count;

    public HomeCardsUnreadRefreshEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
