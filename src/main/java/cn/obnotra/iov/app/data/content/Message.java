/*
 * Maps a message row onto string fields by Column reflection; one column set serves four tables.
 * getTableName returns message in every case, so choosing among the other three tables falls to
 * the caller. The boolean helpers each test string codes. The two ContentValues methods return
 * exactly what getAllContentValues returns.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.List;

/**
 * One chat message (tables message and public_helper_message), friend request (add_friends_msg)
 * or notification (notify_msg); all four tables have these columns.
 * Types: "1" text, "2" voice, "3" image; "97"/"98" friend requests; "88".."93" notifications.
 * Source: "1" sent by me, "2" received.
 */
public class Message extends TableContent {

    /**
     * These are fixed-size lists from Arrays.asList, so add or remove on them throws. Membership
     * is tested with contains.
     */
    public static final List<String> MSG_TYPES_ADD_FRIENDS = Arrays.asList("97", "98");
    public static final List<String> MSG_TYPES_NOTIFY = Arrays.asList("88", "89", "91", "92", "93");

    @Column("msg_id") public String msgId;
    @Column("msg_type") public String msgType;
    @Column("msg_body") public String msgBody;
    @Column("msg_send_time") public String msgSendTime;
    @Column("msg_source") public String msgSource;
    @Column("msg_read_status") public String msgReadStatus;
    @Column("msg_send_status") public String msgSendStatus;
    @Column("msg_extra_status") public String msgExtraStatus;
    @Column("msg_extra_local_uri") public String msgExtraLocalUri;
    @Column("msg_local_type") public String msgLocalType;
    @Column("msg_local_status") public String msgLocalStatus;
    @Column("sender_id") public String senderId;
    @Column("sender_type") public String senderType;
    @Column("sender_nickname") public String senderNickname;
    @Column("sender_avatar_path") public String senderAvatarPath;
    @Column("group_id") public String groupId;
    @Column("group_type") public String groupType;
    /** "1" when the message adds to the unread counters. */
    @Column("unread_need_count") public String unreadNeedCount;
    @Column("add_friends_msg_status") public String addFriendsMsgStatus;
    @Column("notify_msg_business_id") public String notifyMsgBusinessId;
    @Column("msg_handle_status") public String notifyHandleStatus;
    @Column("msg_prompt_status") public String notifyPromptStatus;

    @Override
    public String getTableName() {
        // This name is also the prefix used by restore with alias and by the alias query, so the
        // alias form only fits columns selected under message__ names.
        return "message";
    }

    public boolean unreadNeedCount() {
        return "1".equals(unreadNeedCount);
    }

    public boolean isOutgoingMsg() {
        return "1".equals(msgSource);
    }

    /** Texts and instructs (a car's answers) can be read aloud. */
    public boolean isPlayable() {
        // "4" counts alongside "1"; voice "2" and image "3" do not.
        return "1".equals(msgType) || "4".equals(msgType);
    }

    public boolean isCircleTeamVoiceMessage() {
        // A voice message in a group of type "6", which GroupInfo lists as a circle.
        return "6".equals(groupType) && "2".equals(msgType);
    }

    /**
     * Gives the same values as getAllContentValues: every Column field, with nulls written as
     * NULL. No column is left out for the friend request table.
     */
    public ContentValues getAllContentValuesForAddFriendsMsg() {
        return getAllContentValues();
    }

    public ContentValues getAllContentValuesForNotifyMsg() {
        return getAllContentValues();
    }

    @Override
    public boolean isEmptyContent() {
        // Emptiness goes by msg id, not by _id, so a message built in memory with an id is not
        // empty.
        return msgId == null || msgId.isEmpty();
    }

    @Override
    public String toString() {
        // Prints only the id, type, group, sender and body fields.
        return "Message{msgId=" + msgId + ", msgType=" + msgType + ", groupId=" + groupId + ", groupType=" + groupType
                + ", senderId=" + senderId + ", msgBody=" + msgBody + "}";
    }
}
