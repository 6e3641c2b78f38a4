/*
 * Processes one batch of messages downloaded for the logged-in user. Each item is routed by its
 * fields to one of three paths: group chat, add-friend, or notification. It is saved through that
 * path's controller and then also recorded in a summary store, either the group chat list or the
 * notify summary. The loop only collects ids, group ids and types into local collections. After
 * the loop, one confirm request is sent for the collected ids, event-bus events are posted only
 * for categories that are not empty, and one system notification is sent if any saved message
 * counts as unread. The only state kept between calls is the service log tag.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.util.NotifyTypeConvertUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.PeldenoNotificationManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ReceiveMessageTaskCallback extends MyAppServerGetTaskCallback<
        ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    private static final String TAG = ReceiveMessageTaskCallback.class.getSimpleName();
    /**
     * Log tag given by the caller; every LogUtils.writeServicesLog line from this callback and its
     * confirm request is written under it.
     */
    private final String mServiceTag;

    public ReceiveMessageTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(ReceiveMessageTask.QueryParams queryParams,
                             Void requestJO,
                             ReceiveMessageTask.ResJO response) {
        LogUtils.writeServicesLog(mServiceTag, ":下载数据成功");

        AppHelper appHelper = AppHelper.getInstance();
        final String userId = appHelper.getUserId();
        final String reqUserId = queryParams.userId;

        // queryParams.userId is the user the download was requested for. If nobody is logged in,
        // or the user changed before the reply arrived (requested for "A", now "B"), the batch is
        // dropped: nothing is saved, confirmed or announced.
        if (userId == null || userId.isEmpty() || !userId.equals(reqUserId)) {
            LogUtils.writeServicesLog(mServiceTag, ":用户id改变");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }
        // A null or empty result returns before any confirm request, so an empty batch sends
        // nothing to the server.
        if (response == null || response.result == null || response.result.size() < 1) {
            LogUtils.writeServicesLog(mServiceTag, ":返回数据为空");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }

        //先保存后确认
        ArrayList<String> needNotifyMsgIds = new ArrayList<String>();
        // Collects ids to acknowledge. It gets every item that has a non-empty msgId, including
        // items whose save failed, items with no msgType, and types that match none of the three
        // branches.
        ArrayList<String> needConfirmMsgIds = new ArrayList<String>();
        //保存成功的数据
        final LinkedHashSet<String> savedMsgGroupIds = new LinkedHashSet<String>();
        // Linked collections keep the download order of saved group messages. The same set and map
        // instances are handed to both group message events below.
        final LinkedHashMap<String, String> savedMsgIdToGroupId = new LinkedHashMap<String, String>();
        //群聊相关
        final HashSet<String> groupIdsForAddedChat = new HashSet<String>();
        // One group can land in both the added and the updated sets when an early message creates
        // the chat and a later one in the same batch updates it.
        final HashSet<String> groupIdsForUpdatedChats = new HashSet<String>();
        //添加好友相关
        final LinkedHashSet<String> savedAddFriendsMsgIds = new LinkedHashSet<String>();
        //消息通知相关
        final LinkedHashSet<String> savedNotifyMsgTypes = new LinkedHashSet<String>();
        // Maps each saved notification message id to its type after NotifyTypeConvertUtil has run,
        // so listeners see the converted type.
        final LinkedHashMap<String, String> savedMsgIdToType = new LinkedHashMap<String, String>();
        //消息通知中心相关
        final HashSet<String> typeForAddedNotify = new HashSet<String>();
        // Filled by both the add-friend and the notification paths, keyed by msgType, and used for
        // the two summary events.
        final HashSet<String> typeForUpdatedNotify = new HashSet<String>();

        ArrayList<ReceiveMessageTask.ResJO.ResultItem> messages = response.result;
        LogUtils.writeServicesLog(mServiceTag, ":数据条数：" + messages.size());
        ReceiveMessageTask.ResJO.ResultItem msgItem;
        Message message;
        for (int i = 0, len = messages.size(); i < len; i++) {
            msgItem = messages.get(i);
            // A null item has no id, so it is skipped without being confirmed.
            if (msgItem == null) {
                continue;
            }
            message = msgItem.createMessage();
            String msgId = message.msgId;
            // Without an id the message can be neither saved nor confirmed, so it is dropped
            // silently.
            if (msgId == null || msgId.isEmpty()) {
                continue;
            }
            String msgType = message.msgType;
            // A message with no type is confirmed but never saved or announced.
            if (msgType == null || msgType.isEmpty()) {
                needConfirmMsgIds.add(msgId);
                continue;
            }
            String groupId = message.groupId;
            String groupType = message.groupType;
            // The group test runs before any msgType check. A message with both a non-empty
            // groupId and a non-empty groupType takes the group path whatever its msgType is.
            boolean isGroupChatMsg = groupId != null && !groupId.isEmpty() &&
                    groupType != null && !groupType.isEmpty();
            if (isGroupChatMsg) {
                //群聊消息
                boolean receiveMsgResult = appHelper.getMessageController()
                        .receiveMessage(userId, message, false);
                if (receiveMsgResult) {
                    // Only messages that count toward unread add to needNotifyMsgIds, which
                    // decides whether a system notification is sent after the loop.
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedMsgGroupIds.add(groupId);
                    savedMsgIdToGroupId.put(message.msgId, message.groupId);
                    //群聊信息
                    SaveResult saveResult = AppHelper.getInstance()
                            .groupChatData()
                            .saveGroupChatByReceivedMessage(
                                    userId, message, false);
                    // A null SaveResult, or one that is neither an add nor an update, leaves both
                    // group chat sets unchanged, while the message itself stays counted as saved.
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            groupIdsForAddedChat.add(groupId);
                        } else if (saveResult.isUpdate()) {
                            groupIdsForUpdatedChats.add(groupId);
                        }
                    }
                } else {
                    Log.e(TAG, ":保存群聊天消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, ":保存群聊天消息失败\n" + message);
                }
            } else if (Message.MSG_TYPES_ADD_FRIENDS.contains(msgType)) {
                //添加好友消息
                boolean receiveMsgResult = appHelper.addFriendsMsgData()
                        .receiveMessage(userId, message, false);
                // Add-friend ids go into their own event set and are not put into
                // savedMsgIdToType, so they never appear in NotifyMsgAddEvent.
                if (receiveMsgResult) {
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedAddFriendsMsgIds.add(message.msgId);
                    //notifyMsg
                    SaveResult saveResult = AppHelper.getInstance()
                            .getNotifyMsgData()
                            .saveNotifyByReceivedMessage(userId, message);
                    // Add-friend messages are also written to the notify summary store, so they
                    // can trigger the NotifySummary add or update events.
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            typeForAddedNotify.add(msgType);
                        } else if (saveResult.isUpdate()) {
                            typeForUpdatedNotify.add(msgType);
                        }
                    }
                } else {
                    Log.e(TAG, ":保存添加好友消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, ":保存添加好友消息失败\n" + message);
                }
            } else if (Message.MSG_TYPES_NOTIFY.contains(msgType)) {
                //消息通知
                NotifyTypeConvertUtil.receiveMessageConvertNotify(message);
                //上面的方法可能有更改type，需要重新取一遍
                msgType = message.msgType;
                //消息通知
                boolean receiveMsgResult = appHelper.getNotifyMessageController()
                        .receiveMessage(userId, message);
                // msgType here has been re-read after conversion, so both the saved-type
                // collections and the summary sets use the converted value.
                if (receiveMsgResult) {
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedNotifyMsgTypes.add(msgType);
                    savedMsgIdToType.put(message.msgId, msgType);
                    //消息通知中心
                    SaveResult saveResult = AppHelper.getInstance()
                            .getNotifyMsgData()
                            .saveNotifyByReceivedMessage(userId, message);
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            typeForAddedNotify.add(msgType);
                        } else if (saveResult.isUpdate()) {
                            typeForUpdatedNotify.add(msgType);
                        }
                    }
                } else {
                    Log.e(TAG, ":保存提醒消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, ":保存提醒消息失败\n" + message);
                }
            }
            // Reached after each of the three branches whether or not saving succeeded, and also
            // for types that match none of them. Such unknown types are therefore confirmed but
            // neither saved nor announced.
            needConfirmMsgIds.add(msgId);
        }

        //confirm
        if (needConfirmMsgIds.size() > 0) {
            // The confirm request is started before any event is posted.
            confirmMsgReceived(needConfirmMsgIds, mServiceTag);
        }
        //新消息通知
        if (savedMsgIdToGroupId.size() > 0) {
            // Both group message events carry the same group id set and message-to-group map built
            // above.
            EventBusManager.global().post(new MessageReceiverEvent(
                    savedMsgGroupIds, savedMsgIdToGroupId));
            EventBusManager.global().post(new GroupMsgAddEvent(
                    savedMsgGroupIds, savedMsgIdToGroupId));
        }
        // Posted only when a group chat was newly created by this batch; chats that already
        // existed show up in the update event instead.
        if (!groupIdsForAddedChat.isEmpty()) {
            EventBusManager.global().post(new GroupChatAddEvent(groupIdsForAddedChat));
        }
        if (!groupIdsForUpdatedChats.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(groupIdsForUpdatedChats));
        }
        if (savedAddFriendsMsgIds.size() > 0) {
            EventBusManager.global().post(new AddFriendsMsgAddEvent(savedAddFriendsMsgIds));
        }
        // Covers only the notification path; the add-friend path posts its own
        // AddFriendsMsgAddEvent above.
        if (savedMsgIdToType.size() > 0) {
            EventBusManager.global().post(new NotifyMsgAddEvent(
                    savedNotifyMsgTypes, savedMsgIdToType));
        }
        if (!typeForAddedNotify.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryAddEvent(typeForAddedNotify));
        }
        if (!typeForUpdatedNotify.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryUpdateEvent(typeForUpdatedNotify));
        }
        // One notification call is made however many unread messages arrived. Any exception from
        // it is swallowed, so the closing log line is still written.
        if (needNotifyMsgIds.size() > 0) {
            try {
                PeldenoNotificationManager.getInstance(AppHelper.getInstance().getContext())
                        .sendNotification();
            } catch (Exception e) {
            }
        }

        LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
    }

    /**
     * Only logs; nothing is saved or confirmed, so the same messages are not acknowledged by this
     * call.
     */
    @Override
    public void onFailure(ReceiveMessageTask.QueryParams queryParams,
                             Void requestJO,
                             ReceiveMessageTask.ResJO responseJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, ":下载数据失败");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, ":获取未读消息发生错误：" + e.getMessage());
    }

    /**
     * Sends one acknowledgement for all ids collected in the batch, passing whether the current
     * thread is the Android main thread. Each outcome of the request is only written to the
     * service log.
     */
    private static void confirmMsgReceived(
            final ArrayList<String> msgIds, final String serviceTag) {
        LogUtils.writeServicesLog(serviceTag, ":需要确认的消息数量：" + msgIds.size());
        LogUtils.writeServicesLog(serviceTag, ":向服务器发送确认消息请求");
        boolean isMainThread = (Thread.currentThread() ==
                Looper.getMainLooper().getThread());
        ChatWebService.getInstance().confirmMessageReceived(isMainThread, msgIds,
                new MyAppServerTaskCallback<
                        ConfirmMessageReceivedTask.QueryParams,
                        ConfirmMessageReceivedTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(ConfirmMessageReceivedTask.QueryParams queryParams,
                                          ConfirmMessageReceivedTask.BodyJO requestJO,
                                          AppServerResJO responseJO) {
                        LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onSuccess");
                    }

                    @Override
                    public void onFailure(ConfirmMessageReceivedTask.QueryParams queryParams,
                                             ConfirmMessageReceivedTask.BodyJO requestJO,
                                             AppServerResJO responseJO) {
                        LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onFailure\n"
                                + responseJO.getError() + ":" + responseJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onError\n" +
                                e.getMessage());
                    }
                });
    }
}
