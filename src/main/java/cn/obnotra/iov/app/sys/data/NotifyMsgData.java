package cn.obnotra.iov.app.sys.data;

import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;

/** The notification summaries on the home list (table notify_summary), one per message type. */
public final class NotifyMsgData {

    public NotifyMsgData(Context context) {
    }

    /** Makes message the last one of its type and counts it as unread when it counts. */
    public SaveResult saveNotifyByReceivedMessage(String myUserId, Message message) {
        NotifySummary old = DbHelperNotifySummary.getNotify(myUserId, message.msgType);
        int total = old == null ? 0 : old.totalUnreadCount;
        int remind = old == null ? 0 : old.remindUnreadCount;
        if (message.unreadNeedCount()) {
            total++;
            remind++;
        }
        return DbHelperNotifySummary.saveNotify(myUserId, message.msgType, new NotifySummaryTable.ContentValuesBuilder()
                .notifyType(message.msgType)
                .lastMsgId(message.msgId)
                .lastUpdateTime(System.currentTimeMillis())
                .totalUnreadCount(total)
                .remindUnreadCount(remind)
                .build());
    }
}
