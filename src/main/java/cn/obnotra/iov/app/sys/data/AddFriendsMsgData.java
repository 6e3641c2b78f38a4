package cn.obnotra.iov.app.sys.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Friend requests ("98") and friend recommendations ("97"). addFriendsMsgStatus: "1" pending,
 * "10" agreed, "20" ignored; msgReadStatus: "1" unread, "10" read, "20" opened.
 */
public final class AddFriendsMsgData {

    public AddFriendsMsgData(Context context) {
    }

    /** Stores a received request as pending and unread; with notify posts AddFriendsMsgAddEvent. */
    public boolean receiveMessage(String myUserId, Message message, boolean notify) {
        if (message.addFriendsMsgStatus == null) {
            message.addFriendsMsgStatus = "1";
        }
        if (message.msgReadStatus == null) {
            message.msgReadStatus = "1";
        }
        boolean ok = DbHelperAddFriendsMsg.insertMessage(myUserId, message);
        if (ok && notify) {
            EventBusManager.global().post(new AddFriendsMsgAddEvent(new LinkedHashSet<>(Collections.singleton(message.msgId))));
        }
        return ok;
    }

    /** The latest request per sender and type, newest first. */
    public ArrayList<Message> getMessageList(String myUserId) {
        return DbHelperAddFriendsMsg.getMessageList(myUserId, false);
    }

    /** Deletes the request and the other requests of its sender and type. */
    public boolean deleteMessage(String myUserId, String msgId) {
        return DbHelperAddFriendsMsg.deleteMessage(myUserId, msgId);
    }

    public boolean setAllMessageRead(String myUserId) {
        return DbHelperAddFriendsMsg.setAllMessageRead(myUserId);
    }

    public boolean setMessageOpened(String myUserId, String msgId) {
        return DbHelperAddFriendsMsg.updateMsgReadStatus(myUserId, msgId, "20");
    }

    public boolean setMessageAgreed(String myUserId, String msgId) {
        return DbHelperAddFriendsMsg.updateMsgStatus(myUserId, msgId, "10");
    }

    public boolean setMessageRefused(String myUserId, String msgId) {
        return DbHelperAddFriendsMsg.updateMsgStatus(myUserId, msgId, "20");
    }
}
