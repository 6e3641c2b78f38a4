package cn.obnotra.iov.app.data.content;

/** Summary of one notification type on the home list (table notify_summary). */
public class NotifySummary extends TableContent {

    @Column("notify_type") public String type;
    @Column("last_msg_id") public String lastMsgId;
    @Column("last_update_time") public long lastUpdateTime;
    @Column("remind_unread_count") public int remindUnreadCount;
    @Column("total_unread_count") public int totalUnreadCount;

    @Override
    public String getTableName() {
        return "notify_summary";
    }
}
