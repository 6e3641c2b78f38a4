/*
 * Base card for one chat in the home list. The type chooses which pair-member map update()
 * consults. Circle, car and notification types fall through to the group info alone, and CarCard
 * and NotifyCard override update() for their own data. The getters only return what the last
 * update() set, so they are null or 0 before the first call. CardsController calls update() on
 * each card before it sorts or matches by pair member.
 */
package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.CardsAdapterHelper;
import cn.obnotra.iov.app.home.card.data.CardsData;

/**
 * A chat card of the home list. update() reads the chat, its group info, its last message and its
 * pair member from the CardsData it was made by, and sets the name, avatar, content and time shown.
 */
public class GroupChatCard {

    /**
     * The type codes used by update(); CardsData passes one of them to each card it creates.
     */
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_PERSON = 2;
    public static final int TYPE_CAR = 3;
    public static final int TYPE_4S = 4;
    public static final int TYPE_PUBLIC = 5;
    public static final int TYPE_NOTIFY = 6;

    /**
     * The load this card was created from and reads on every update; it never changes.
     */
    protected final CardsData mData;
    /**
     * Key into groupIdToGroupChat, idToGroupInfo and groupIdToTeam; null for notification cards.
     */
    protected final String mGroupId;
    public final int type;

    protected GroupChat mGroupChat;
    protected GroupInfo mGroupInfo;
    protected Message mLastMessage;
    protected String mName;
    protected String mAvatarPath;
    protected String mContent;
    protected String mTimeString;
    protected String mMerchantType;

    public GroupChatCard(CardsData data, String groupId, int type) {
        mData = data;
        mGroupId = groupId;
        this.type = type;
    }

    /**
     * Looks up the chat first, because both the last message and the pair member id come from it.
     */
    public void update() {
        mGroupChat = mData.groupIdToGroupChat.get(mGroupId);
        mGroupInfo = mData.idToGroupInfo.get(mGroupId);
        // Cleared on each call so a message from an earlier update does not linger when the chat
        // now has none.
        mLastMessage = null;
        if (mGroupChat != null && mGroupChat.lastMsgId != null) {
            mLastMessage = mData.idToLastMessage.get(mGroupChat.lastMsgId);
        }
        // Name and avatar start from the group info; the switch below may replace them with the
        // pair member's.
        mName = mGroupInfo != null ? mGroupInfo.groupName : null;
        mAvatarPath = mGroupInfo != null ? mGroupInfo.groupHead : null;
        // Cleared here and set again only for 4S cards.
        mMerchantType = null;
        String pairId = mGroupChat != null ? mGroupChat.pairMemberId : null;
        switch (type) {
            case TYPE_PERSON:
                UserInfo user = pairId == null ? null : mData.idToUser.get(pairId);
                if (user != null) {
                    // Falls back to the mobile number only when the nickname is null; an empty
                    // nickname is still used.
                    mName = user.getNickname() == null ? user.getMobileNum() : user.getNickname();
                    mAvatarPath = user.getAvatarPath();
                }
                break;
            case TYPE_4S:
                MerchantInfo merchant = pairId == null ? null : mData.idTo4S.get(pairId);
                // A 4S card keeps the group's avatar; only its name and merchant type come from
                // the merchant.
                if (merchant != null) {
                    mName = merchant.merchantName;
                    mMerchantType = merchant.merchantType;
                }
                break;
            case TYPE_PUBLIC:
                PublicInfo publicInfo = pairId == null ? null : mData.idToPublic.get(pairId);
                if (publicInfo != null) {
                    mName = publicInfo.publicName;
                    mAvatarPath = publicInfo.merchantLogo;
                }
                break;
            default:
                break;
        }
        // Turns the last message's type and body into the text shown; null when there is no last
        // message.
        mContent = mLastMessage == null ? null
                : MessageProcessFactory.getConversationLastMessageStr(mLastMessage.msgType, mLastMessage.msgBody);
        // Formatted by CardsAdapterHelper.getTimeString, so the chat time may be in seconds or
        // milliseconds.
        mTimeString = mGroupChat == null ? null : CardsAdapterHelper.getTimeString(mGroupChat.lastUpdateTime);
    }

    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getPairMemberId() {
        // Null until update() has found the chat, which is why the stuck-card match in
        // CardsController updates first.
        return mGroupChat != null ? mGroupChat.pairMemberId : null;
    }

    public String getName() {
        return mName;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public String getContent() {
        return mContent;
    }

    /** Kind of the 4S shop of a 4S chat card. */
    public String getMerchantType() {
        return mMerchantType;
    }

    public String getTimeString() {
        return mTimeString;
    }

    public long getLastUpdateTime() {
        // 0 when there is no chat, so the card sorts after every card with a positive time.
        return mGroupChat != null ? mGroupChat.lastUpdateTime : 0;
    }

    public int getUnreadCount() {
        return mGroupChat != null ? mGroupChat.remindUnreadCount : 0;
    }

    /** True while the group has an unfinished team that the user is in. */
    public boolean isInTeam() {
        return mData.groupIdToTeam.contains(mGroupId);
    }
}
