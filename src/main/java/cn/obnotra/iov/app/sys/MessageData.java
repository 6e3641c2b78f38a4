/*
 * Hands chat-message queries straight to DbHelperMessage: every query method passes its arguments
 * on unchanged and returns that helper's result, so behaviour on missing rows or null ids is
 * decided there. One lazily created instance is shared, and the Context argument is not used.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;

import java.util.ArrayList;
import java.util.Map;

/** Read access to the stored chat messages. */
public final class MessageData {

    private static MessageData sInstance;

    /**
     * Synchronized so two threads calling this first at the same time cannot each create an
     * instance.
     */
    public static synchronized MessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageData();
        }
        return sInstance;
    }

    public Message getMessage(String myUserId, String msgId) {
        return DbHelperMessage.getMessage(myUserId, msgId);
    }

    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId);
    }

    /**
     * Same query as the two-argument overload, with limit passed through; how the limit is applied
     * is up to DbHelperMessage.
     */
    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId, long limit) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId, limit);
    }

    /** "list": the group's images; "mid": the position of messageId in it. */
    public Map<String, Object> getGroupImageMessages(String myUserId, String groupId, String messageId) {
        return DbHelperMessage.getGroupImageMessageList(myUserId, groupId, messageId);
    }

    public int getDividingMsgId(String myUserId, String groupId) {
        return DbHelperMessage.getDividingMsgId(myUserId, groupId);
    }

    public Message getLastReceiverMessage(String myUserId, String groupId) {
        return DbHelperMessage.getLastReceiverMessage(myUserId, groupId);
    }
}
