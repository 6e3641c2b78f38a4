/*
 * Shows one kind of notification as a card that is listed and sorted with the chat cards. update()
 * replaces the base refresh entirely and reads only the summary for its type. It sets the title, a
 * content line built from the unread count, and the time. The unread count and the last update
 * time are overridden to come from that summary, so the chat fields of the base class stay null
 * and getPairMemberId returns null.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.CardsAdapterHelper;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * Card of one kind of notification ("88" new friends, "89" service, "91" dynamics, "92" group,
 * "93" activities, "score" points): its title by kind and its unread count from the summary.
 */
public class NotifyCard extends GroupChatCard {

    public final String notifyType;
    /**
     * Summary found by the last update(); null until then or when the load has none for this type.
     */
    private NotifySummary mNotify;

    public NotifyCard(CardsData data, String notifyType) {
        // Passes a null group id, so the base lookups by group id never apply to this card.
        super(data, null, TYPE_NOTIFY);
        this.notifyType = notifyType;
    }

    @Override
    public void update() {
        // No call to super.update(), so the base chat, group info and last message stay unset.
        mNotify = mData.typeToNotify.get(notifyType);
        AppHelper helper = AppHelper.getInstance();
        // notifyType must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (notifyType) {
            case "88":
                mName = helper.getString(R.string.home_card_notify_friend);
                break;
            case "89":
                mName = helper.getString(R.string.home_card_notify_serve);
                break;
            case "91":
                mName = helper.getString(R.string.home_card_notify_dynamic);
                break;
            case "92":
                mName = helper.getString(R.string.home_card_notify_group);
                break;
            case "93":
                mName = helper.getString(R.string.home_card_notify_event);
                break;
            // Every type not listed above, "score" included, gets the points title.
            default:
                mName = helper.getString(R.string.home_card_notify_score);
                break;
        }
        // Reads mNotify, so it must come after the summary lookup above.
        int unread = getUnreadCount();
        // With 5 unread, the unread text is formatted with "5"; with 0 or no summary, the
        // no-more-messages text is shown.
        mContent = unread > 0 ? helper.getString(R.string.home_card_notify_unread, String.valueOf(unread))
                : helper.getString(R.string.chat_message_no_anymore);
        mTimeString = mNotify == null ? null : CardsAdapterHelper.getTimeString(mNotify.lastUpdateTime);
    }

    public NotifySummary getNotify() {
        return mNotify;
    }

    @Override
    public int getUnreadCount() {
        // 0 without a summary, so such a card adds no badge.
        return mNotify != null ? mNotify.totalUnreadCount : 0;
    }

    @Override
    public long getLastUpdateTime() {
        // 0 without a summary, so the card sorts after every card with a positive time in
        // CardsController.
        return mNotify != null ? mNotify.lastUpdateTime : 0;
    }

    @Override
    public boolean isInTeam() {
        // Overridden because a notification has no group and cannot be in a team.
        return false;
    }
}
