package cn.obnotra.iov.app.data.content;

import android.content.Context;

import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Point (HTML card) messages waiting to be shown in the popup window; kept in memory only. */
public final class PointMessages {

    private static PointMessages sInstance;

    private final List<PopupMsgBody.HtmlMsg> mMessages = new ArrayList<>();

    public static synchronized PointMessages getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PointMessages();
        }
        return sInstance;
    }

    /** A copy of the waiting messages, oldest first. */
    public synchronized List<PopupMsgBody.HtmlMsg> getPopupMessageList() {
        return new ArrayList<>(mMessages);
    }

    /** Queues a message unless one with the same id waits already. */
    public synchronized void addPopupMessage(PopupMsgBody.HtmlMsg message) {
        if (message == null) {
            return;
        }
        for (PopupMsgBody.HtmlMsg m : mMessages) {
            if (m.msgId != null && m.msgId.equals(message.msgId)) {
                return;
            }
        }
        mMessages.add(message);
    }

    public synchronized void removePopupListById(String msgId) {
        for (Iterator<PopupMsgBody.HtmlMsg> it = mMessages.iterator(); it.hasNext(); ) {
            String id = it.next().msgId;
            if (id == null ? msgId == null : id.equals(msgId)) {
                it.remove();
            }
        }
    }
}
