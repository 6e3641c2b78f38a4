package cn.obnotra.iov.app.sys.eventbus.subscribers;

import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;

/** Listens for every event that changes the cards of the home list and tells the listener. */
public class HomeCardsSubscriber {

    public interface EventsListener {
        void onCardsChanged();
    }

    private final EventsListener mListener;

    public HomeCardsSubscriber(EventsListener listener) {
        mListener = listener;
    }

    public void onEventMainThread(GroupChatAddEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(GroupChatUpdateEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(GroupInfoAndMemberChangeEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageChangeEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageSendEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifySummaryAddEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifySummaryUpdateEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        mListener.onCardsChanged();
    }

    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        mListener.onCardsChanged();
    }
}
