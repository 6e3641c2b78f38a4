package cn.obnotra.iov.app.data.content;

/** One chat on the home list (table group_chat): its group, last message and unread counters. */
public class GroupChat extends TableContent {

    @Column("group_id") public String groupId;
    @Column("group_type") public String groupType;
    /** The other side of a pair chat (user, car, 4S or public account id); empty for circles. */
    @Column("pair_member_id") public String pairMemberId;
    @Column("last_msg_id") public String lastMsgId;
    @Column("last_update_time") public long lastUpdateTime;
    /** Unread messages that show a number on the card. */
    @Column("remind_unread_count") public int remindUnreadCount;
    @Column("total_unread_count") public int totalUnreadCount;

    @Override
    public String getTableName() {
        return "group_chat";
    }

    @Override
    public boolean isEmptyContent() {
        return groupId == null || groupId.isEmpty();
    }
}
