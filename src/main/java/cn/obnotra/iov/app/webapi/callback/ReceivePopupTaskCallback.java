/*
 * Handles a downloaded batch of popup messages for the logged-in user. An item is saved through
 * the popup controller only if it passes checkMessage, has type "94" and is not already stored.
 * The id of every non-null item is collected and confirmed back to the server, whether or not it
 * was saved. The ids that were actually saved in this batch are passed to
 * PopupMessageNotificationManager.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class ReceivePopupTaskCallback extends MyAppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {
    private static final String TAG = ReceivePopupTaskCallback.class.getSimpleName();
    /**
     * Log tag from the caller, used for every service log line this callback and its confirm
     * request write.
     */
    private final String mServiceTag;

    public ReceivePopupTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(ReceivePopupTask.QueryParams queryParams, Void requestJO, ReceivePopupTask.ResJO response) {
        LogUtils.writeServicesLog(mServiceTag, ":下载数据成功");
        // A null response or result only logs, and no confirm request is sent.
        if (response != null && response.result != null) {
            AppHelper appHelper = AppHelper.getInstance();
            String userId = appHelper.getUserId();
            ArrayList<ReceivePopupTask.ResJO.ResultItem.Popup> popuplist = response.result.popups;
            // Ids to confirm. Being a set, a popup id that repeats in one batch is confirmed once.
            HashSet<String> allPopupmsgIds = new HashSet<String>();
            LogUtils.writeServicesLog(mServiceTag, ":数据条数：" + popuplist.size());
            ReceivePopupTask.ResJO.ResultItem.Popup item;
            PopupMsg msg;
            // Ids saved in this batch; only these are passed on to the popup notification manager.
            HashSet<String> popupmssgIds = new HashSet<String>();
            for (int i = 0, len = popuplist.size(); i < len; i++) {
                item = popuplist.get(i);
                // Null items are neither saved nor confirmed.
                if (item != null) {
                    msg = item.createPopupMsg();
                    //判断消息是否有效
                    if (checkMessage(msg)) {
                        // Looks up any copy already stored for this user. An empty msgId on the
                        // returned object is read as "not stored yet", so popups already saved are
                        // skipped here but still confirmed below.
                        PopupMsg popupMsg = appHelper.getPopupMsgData().getMessage(userId, msg.msgId);
                        // Only type "94" is saved. Other valid types, and items that fail
                        // checkMessage, are confirmed without being stored.
                        if ((popupMsg.msgId == null || popupMsg.msgId.length() == 0) && msg.msgType.equals("94")) {
                            boolean state = appHelper.getPopupMessageController().receiveMessage(userId, msg, false);
                            //保存成功
                            if (state) {
                                popupmssgIds.add(msg.msgId);
                                LogUtils.writeServicesLog(mServiceTag, ":消:息保存成功\n" + msg);
                            } else {
                                LogUtils.writeServicesLog(mServiceTag, ":消息保存失败\n" + msg);
                            }
                        }
                    }
                    //加到这个列表中的消息都算作是收到了 需要发送确认
                    allPopupmsgIds.add(msg.msgId);
                }
            }
            //confirm
            confirmMessageReceived(allPopupmsgIds, mServiceTag);
            //新消息通知
            if (popupmssgIds.size() > 0) {
                // Called only when at least one popup was saved in this batch.
                PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext())
                        .onPopupMessageNew(popupmssgIds);
            }
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        } else {
            LogUtils.writeServicesLog(mServiceTag, ":数据条数：null");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        }
    }

    @Override
    public void onFailure(ReceivePopupTask.QueryParams queryParams, Void requestJO, ReceivePopupTask.ResJO responseJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, ":下载数据失败");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, ":获取未读消息发生错误：" + e.getMessage());
    }

    /**
     * A null set is replaced by an empty one. With no ids, only the count of 0 is logged and no
     * request is sent. The set is copied into an ArrayList for the web service, along with whether
     * the call is on the main thread.
     */
    public static void confirmMessageReceived(HashSet<String> savedMsgIds, final String serviceTag) {
        if (savedMsgIds == null) {
            savedMsgIds = new HashSet<String>();
        }
        final boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        LogUtils.writeServicesLog(serviceTag, ":需要确认的消息数量：" + savedMsgIds.size());
        if (savedMsgIds.size() > 0) {
            LogUtils.writeServicesLog(serviceTag, ":向服务器发送确认消息请求");
            PopupWebService.getInstance().confirmMessageReceived(
                    isMainThread, new ArrayList<String>(savedMsgIds),
                    new MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams,
                            ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO>() {

                        @Override
                        public void onSuccess(ConfirmPopupMsgReceivedTask.QueryParams queryParams,
                                              ConfirmPopupMsgReceivedTask.BodyJO requestJO, AppServerResJO responseJO) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onSuccess");
                        }

                        @Override
                        public void onFailure(ConfirmPopupMsgReceivedTask.QueryParams queryParams,
                                              ConfirmPopupMsgReceivedTask.BodyJO requestJO, AppServerResJO responseJO) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onFailure\n"
                                    + responseJO.getError() + ":" + responseJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onError\n" + e.getMessage());
                        }
                    }
            );
        }
    }

    /**
     * Rejects a popup whose type is null or empty, whose id is null, or whose body is null or
     * empty. An empty-string msgId passes; for example, msgId "" with type "94" and a non-empty
     * body is valid.
     */
    private boolean checkMessage(PopupMsg msg) {
        if (msg.msgType == null || msg.msgType.equals("") ||
                msg.msgId == null || msg.msgBody == null || msg.msgBody.equals("")) {
            return false;
        }
        return true;
    }
}
