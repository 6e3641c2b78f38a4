package cn.obnotra.iov.app.data.content;

/** Id of a push message already shown (table push_message), so a repeat is not shown twice. */
public class PushMessage extends TableContent {

    @Column("push_message_id") public String pushMessageId;

    @Override
    public String getTableName() {
        return "push_message";
    }

    @Override
    public boolean isEmptyContent() {
        return pushMessageId == null || pushMessageId.isEmpty();
    }
}
