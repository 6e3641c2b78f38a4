package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;

import java.util.Collections;
import java.util.List;

/**
 * The notification lists (table notify_msg) by type: "89" service, "91" dynamics, "92" circle
 * requests, "93" events, "score" points. A newer notification of the same business replaces the
 * older one. Changes are posted as NotifyMsgChangeEvent / NotifyMsgDeleteEvent with the type.
 */
public class NotifyMessageController {

    public NotifyMessageController(Context context) {
    }

    /** Stores a received notification as unread. */
    public boolean receiveMessage(String myUserId, Message message) {
        if (message == null || message.msgType == null) {
            return false;
        }
        message.msgReadStatus = "1";
        Message old = DbHelperNotifyMsg.getSanmeBizMessage(myUserId, message.msgType, message.notifyMsgBusinessId);
        if (old != null && !old.isEmptyContent() && !old.msgId.equals(message.msgId)) {
            DbHelperNotifyMsg.deleteMessage(myUserId, old.msgId);
        }
        return DbHelperNotifyMsg.insertMessage(myUserId, message);
    }

    /** From start to the end, newest first. */
    public List<Message> getMessageList(String myUserId, String type, int start) {
        return DbHelperNotifyMsg.getMessageList(myUserId, type, start);
    }

    /** At most len from start, newest first. */
    public List<Message> getMessageList(String myUserId, String type, int start, int len) {
        return DbHelperNotifyMsg.getMessageList(myUserId, type, start, len);
    }

    public boolean setAllMessageRead(String myUserId, String type) {
        // No change event: the lists call this on every reload, and reload on that event. The
        // summary of the type is read too, and the home's cards hear of it.
        if (DbHelperNotifySummary.setMessageRead(myUserId, type)) {
            EventBusManager.global().post(new NotifySummaryUpdateEvent(Collections.singleton(type)));
        }
        return DbHelperNotifyMsg.setAllMessageRead(myUserId, type);
    }

    public boolean deleteAllMessage(String myUserId, String type) {
        boolean ok = DbHelperNotifyMsg.deleteAllMessage(myUserId, type);
        if (ok) {
            EventBusManager.global().post(new NotifyMsgDeleteEvent(type));
        }
        return ok;
    }

    public boolean setMessageAgree(String myUserId, String msgId, String type) {
        return post(DbHelperNotifyMsg.setMessageAgree(myUserId, msgId), type);
    }

    public boolean setMessageRefuse(String myUserId, String msgId, String type) {
        return post(DbHelperNotifyMsg.setMessageRefuse(myUserId, msgId), type);
    }

    public boolean setMessageUnneedPrompt(String myUserId, String msgId, String type) {
        return post(DbHelperNotifyMsg.setMessageUnneedPrompt(myUserId, msgId), type);
    }

    private static boolean post(boolean ok, String type) {
        if (ok) {
            EventBusManager.global().post(new NotifyMsgChangeEvent(type));
        }
        return ok;
    }
}
