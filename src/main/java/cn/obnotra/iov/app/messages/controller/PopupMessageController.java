/*
 * Stores incoming popup messages in the per-user database and tells popup listeners about new and
 * read messages. receiveMessage resets the read status and inserts the message. Only when the
 * insert succeeds and notify is set does it broadcast the new id. setPopupMsgRead updates the
 * database first and announces the read id only after that succeeds.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class PopupMessageController {

    private static final String TAG = MessageController.class.getSimpleName();

    private final Context mContext;
    private final PopupMessageNotificationManager mNotificationManager;

    public PopupMessageController(Context context) {
        // Application context, so neither this controller nor the notification singleton holds an
        // activity.
        mContext = context.getApplicationContext();
        mNotificationManager = PopupMessageNotificationManager.getInstance(mContext);
    }

    public boolean receiveMessage(String mySysUserId, PopupMsg messageBean, boolean notify) {

        // Messages without a type are dropped before any database work.
        if (messageBean.msgType == null) {
            return false;
        }

        // Any read status that arrived with the message is overwritten with "0".
        messageBean.readStatus = "0";

        // 插入消息到数据库
        if (insertIncomingMessage(mySysUserId, messageBean, notify)) {
            return true;
        }
        Log.e(TAG, "receiveMessage：:保存消息失败\n" + messageBean);
        return false;
    }

    private boolean insertIncomingMessage(String mySysUserId, PopupMsg messageBean,
            boolean notify) {
        // 插入消息到数据库
        boolean isInserted = DbHelperPopupMsg.insertMessage(mySysUserId, messageBean);
        if (isInserted) {
            if (notify) { // 发送通知
                // Listeners still get notified when the message has no id, just with an empty set.
                Set<String> popupMsgIds = new LinkedHashSet<>();
                if (messageBean.msgId != null) {
                    popupMsgIds.add(messageBean.msgId);
                }
                mNotificationManager.onPopupMessageNew(popupMsgIds);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean setPopupMsgRead(String mySysUserId, String msgId) {

        boolean setReadSuccess = DbHelperPopupMsg.setMessageRead(mySysUserId, msgId);
        if (setReadSuccess) {
            mNotificationManager.onPopupMessageRead(msgId);
            return true;
        } else {
            return false;
        }
    }
}
