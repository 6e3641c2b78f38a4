package cn.obnotra.iov.app.messages.controller;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendMessageWithExtraTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stores chat messages and sends mine: the local copy is saved first (status 3, sending), then
 * the server is asked; the send callback sets 1 (sent) or -1 (failed). Received messages get
 * their GPS texts replaced and their attachments fetched. Every change is posted on the event bus.
 */
public class MessageController {

    private static final String TAG = MessageController.class.getSimpleName();

    /** msgLocalStatus of a bubble shown for text the speech service handles; never sent to the server. */
    public static final String LOCAL_STATUS_XUN_FEI = "xunfei";

    private final Context mContext;

    public MessageController(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Saves my message and sends it (attachments are uploaded first). False when it cannot be saved. */
    public boolean sendMessage(String myUserId, Message message) {
        if (message == null || MyTextUtils.isBlank(message.msgId) || message.msgType == null) {
            return false;
        }
        message.msgSource = "1";
        message.msgSendStatus = "3";
        if (!DbHelperMessage.insertMessage(myUserId, message)) {
            Log.e(TAG, ":保存发送消息失败\n" + message);
            return false;
        }
        AppHelper.getInstance().groupChatData().saveGroupChatByReceivedMessage(myUserId, message, true);
        postSend(message);
        send(myUserId, message);
        return true;
    }

    /** Sends a failed message of mine again. */
    public boolean resendMessage(String myUserId, String msgId) {
        Message message = DbHelperMessage.getMessage(myUserId, msgId);
        if (message.isEmptyContent() || !updateMessageSendStatus(myUserId, msgId, "3")) {
            return false;
        }
        send(myUserId, message);
        return true;
    }

    private void send(String myUserId, Message message) {
        if ("2".equals(message.msgType) || "3".equals(message.msgType)) {
            new SendMessageWithExtraTask(myUserId, message.msgId).run();
        } else {
            try {
                ChatWebService.getInstance().sendMessage(true, message.senderId, message.senderType,
                        message.groupId, message.groupType, message.msgType, message.msgBody,
                        new SendMessageTaskCallback(message.msgId));
            } catch (Exception e) {
                Log.e(TAG, ":发送消息出错", e);
                updateMessageSendStatus(myUserId, message.msgId, "-1");
            }
        }
    }

    private static void postSend(Message message) {
        Set<String> groupIds = new LinkedHashSet<>(Collections.singleton(message.groupId));
        Map<String, String> ids = new LinkedHashMap<>();
        ids.put(message.msgId, message.groupId);
        EventBusManager.global().post(new MessageSendEvent(groupIds, ids));
    }

    /**
     * Saves a message from someone else (or my car). Instructs with GPS placeholders show their
     * spare text until the addresses are found. With notify, MessageReceiverEvent is posted.
     */
    public boolean receiveMessage(String myUserId, Message message, boolean notify) {
        if (message == null || message.msgType == null) {
            return false;
        }
        ReplaceGpsTextCheckResult check = ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(message);
        if (!DbHelperMessage.insertMessage(myUserId, message)) {
            return false;
        }
        if (check.needReplace) {
            ReplaceGpsTextUtil.replaceGpsText(myUserId, message, check.originalMsgBody, check.replaceGpsData);
        }
        if ("2".equals(message.msgType) || "3".equals(message.msgType)) {
            new DownloadMessageExtraTask(myUserId, message.msgId, message.msgLocalType).run();
        }
        if (notify) {
            Set<String> groupIds = new LinkedHashSet<>(Collections.singleton(message.groupId));
            Map<String, String> ids = new LinkedHashMap<>();
            ids.put(message.msgId, message.groupId);
            EventBusManager.global().post(new MessageReceiverEvent(groupIds, ids));
        }
        return true;
    }

    /** localType "2": the public-account helper's table, else the chat table. */
    public boolean updateMessage(String myUserId, String msgId, ContentValues values, String localType) {
        if ("2".equals(localType)) {
            boolean ok = DbHelperPublicHelperMessage.updateMessage(myUserId, msgId, values);
            if (ok) {
                EventBusManager.global().post(new PublicHelperMessageChangeEvent(
                        DbHelperPublicHelperMessage.getMessage(myUserId, msgId)));
            }
            return ok;
        }
        boolean ok = DbHelperMessage.updateMessage(myUserId, msgId, values);
        if (ok) {
            EventBusManager.global().post(new MessageChangeEvent(DbHelperMessage.getMessage(myUserId, msgId)));
        }
        return ok;
    }

    public boolean updateMessageSendStatus(String myUserId, String msgId, String sendStatus) {
        boolean ok = DbHelperMessage.updateMessageSendStatus(myUserId, msgId, sendStatus);
        if (ok) {
            EventBusManager.global().post(new MessageChangeEvent(DbHelperMessage.getMessage(myUserId, msgId)));
        }
        return ok;
    }

    public boolean isMessageSending(String myUserId, String msgId) {
        return "3".equals(DbHelperMessage.getMessageSendStatus(myUserId, msgId));
    }

    /** Marks the group's messages read and clears its unread counters. */
    public boolean setGroupMessageRead(String myUserId, String groupId) {
        boolean ok = DbHelperMessage.setGroupAllMessageRead(myUserId, groupId);
        if (ok && DbHelperGroupChat.getGroupChat(myUserId, groupId) != null) {
            ContentValues values = new GroupChatTable.ContentValuesBuilder()
                    .totalUnreadCount(0).remindUnreadCount(0).build();
            if (DbHelperGroupChat.updateGroupChat(myUserId, groupId, values)) {
                EventBusManager.global().post(new GroupChatUpdateEvent(new HashSet<>(Collections.singleton(groupId))));
            }
        }
        return ok;
    }

    /** A voice message was played. */
    public boolean setMessageOpened(String myUserId, String msgId, boolean notify) {
        boolean ok = DbHelperMessage.setMessageOpened(myUserId, msgId);
        if (ok && notify) {
            EventBusManager.global().post(new MessageChangeEvent(DbHelperMessage.getMessage(myUserId, msgId)));
        }
        return ok;
    }

    public boolean deleteGroupAllMessage(String myUserId, String groupId) {
        boolean ok = DbHelperMessage.deleteGroupAllMessage(myUserId, groupId);
        if (ok) {
            EventBusManager.global().post(new MessageDeleteEvent(groupId));
        }
        return ok;
    }

    /** The friend is gone: drops our 1:1 chats with its messages. */
    public void deletePersonToPersonGroupChat(String myUserId, String friendId) {
        deleteGroupChats(myUserId, DbHelperGroup.getGroupInfoByTypeAndMember(myUserId, "1", "1", friendId));
    }

    /** The car is gone: drops my chat with it and its messages. */
    public void deletePersonToCarGroupChat(String myUserId, String carId) {
        deleteGroupChats(myUserId, DbHelperGroup.getGroupInfoByTypeAndMember(myUserId, "2", "2", carId));
    }

    private void deleteGroupChats(String myUserId, ArrayList<GroupInfo> groups) {
        HashSet<String> groupIds = new HashSet<>();
        for (GroupInfo group : groups) {
            if (group != null && group.groupId != null) {
                DbHelperMessage.deleteGroupAllMessage(myUserId, group.groupId);
                DbHelperGroupChat.deleteGroupChat(myUserId, group.groupId);
                DbHelperGroup.deleteGroupInfoAndGroupMember(myUserId, group.groupId);
                groupIds.add(group.groupId);
            }
        }
        if (!groupIds.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(groupIds));
        }
    }

    /**
     * Shows text I said to my car that the speech service answers (not sent to the server).
     * isSending: the answer is still awaited (status 3; its id is posted in MessageIdForXunFeiEvent),
     * else it is shown as sent.
     */
    public Message addLocalXunFeiSendTextMessage(String myUserId, String groupId, String groupType,
                                                 String text, boolean isSending) {
        Message message = new OutgoingMessageFactory(myUserId, groupId, groupType).createTextMessage(text);
        message.msgSendStatus = isSending ? "3" : "1";
        message.msgLocalStatus = LOCAL_STATUS_XUN_FEI;
        if (!DbHelperMessage.insertMessage(myUserId, message)) {
            return null;
        }
        AppHelper.getInstance().groupChatData().saveGroupChatByReceivedMessage(myUserId, message, true);
        postSend(message);
        if (isSending) {
            EventBusManager.global().post(new MessageIdForXunFeiEvent(message.msgId));
        }
        return message;
    }

    /**
     * My car's spoken answer, as a text message from the car. msgIdType is put in the id (e.g.
     * "nav": navigate when it has been read out). isPlayable "0": not to be read out.
     */
    public Message createCarAnswerMessage(String msgIdType, String text, String carId, String groupId,
                                          String plateNum, String avatarPath, String carDeviceType,
                                          String isPlayable) {
        MessageBody.Text body = new MessageBody.Text();
        body.txt = text;
        Message message = new Message();
        message.msgId = (msgIdType == null ? "" : msgIdType) + UUID.randomUUID().toString().replace("-", "");
        message.msgType = "1";
        message.msgBody = MessageBody.Text.toString(body);
        message.msgSendTime = String.valueOf(System.currentTimeMillis() / 1000);
        message.msgSource = "2";
        message.msgReadStatus = "10";
        message.msgSendStatus = "1";
        message.msgExtraStatus = "";
        message.msgExtraLocalUri = "";
        message.msgLocalStatus = "0".equals(isPlayable) ? "0" : "";
        message.senderId = carId;
        message.senderType = "2";
        message.senderNickname = plateNum;
        message.senderAvatarPath = avatarPath;
        message.groupId = groupId;
        message.groupType = "2";
        message.unreadNeedCount = "0";
        return message;
    }
}
