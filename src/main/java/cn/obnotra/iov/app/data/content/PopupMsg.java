/*
 * Row object for the popup table, read and written by the base class's Column reflection.
 */
package cn.obnotra.iov.app.data.content;

/** A popup card message (table popup); read status "0" unread, "1" read. */
public class PopupMsg extends TableContent {

    @Column("msgid") public String msgId;
    @Column("msg_type") public String msgType;
    @Column("msg_body") public String msgBody;
    @Column("msg_read_status") public String readStatus;
    @Column("time") public String time;

    @Override
    public String getTableName() {
        return "popup";
    }

    @Override
    public boolean isEmptyContent() {
        // Emptiness goes by a missing msgid rather than by _id.
        return msgId == null || msgId.isEmpty();
    }
}
