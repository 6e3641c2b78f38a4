/*
 * Stores an outgoing helper message locally, posts it on the global event bus, then hands it to
 * SendPublicHelperMessageTask. The task's callback rewrites the stored status and then tells the
 * caller's listener. The user id is read once at the start, and the callback captures it, so the
 * insert and the later update address the same user's rows. Every stored change is followed by a
 * PublicHelperMessageChangeEvent, so views can follow the message from sending to sent or failed.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.task.SendPublicHelperMessageTask;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.Log;

/**
 * Sends my messages to public accounts through the helper: the local copy is stored (status 3),
 * sent in the background, then marked sent (1) or failed (-1) before the listener is told.
 */
public class PublicHelperMessageController {

    private static final String TAG = PublicHelperMessageController.class.getSimpleName();

    public PublicHelperMessageController(Context context) {
    }

    /**
     * Returns false only for a null message, after calling onFailure. Otherwise it returns true
     * once the task has been run, whatever the send's outcome, which arrives through listener.
     */
    public boolean sendMessage(final Message message, final SendPublicHelperMessageListener listener) {
        final String myUserId = AppHelper.getInstance().getUserId();
        if (message == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        }
        message.msgSource = "1";
        message.msgSendStatus = "3";
        // A failed insert is only logged; the event and the send still go ahead.
        if (!DbHelperPublicHelperMessage.insertMessage(myUserId, message)) {
            Log.e(TAG, ":保存消息失败\n" + message);
        }
        // Posted before sending, so the message can show as sending before any result.
        EventBusManager.global().post(new PublicHelperMessageChangeEvent(message));
        new SendPublicHelperMessageTask(message, new SendPublicHelperMessageListener() {
            @Override
            public void onSuccess() {
                setSendStatus(myUserId, message, "1");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                setSendStatus(myUserId, message, "-1");
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }).run();
        return true;
    }

    private static void setSendStatus(String myUserId, Message message, String status) {
        // The body is written back together with the status, so whatever msgBody holds on the
        // message object at callback time replaces the stored one.
        ContentValues values = new MessageTable.ContentValuesBuilder().msgSendStatus(status).msgBody(message.msgBody).build();
        // The event carries the row read back after the update rather than the in-memory message,
        // and it is posted only when the update succeeded.
        if (DbHelperPublicHelperMessage.updateMessage(myUserId, message.msgId, values)) {
            EventBusManager.global().post(new PublicHelperMessageChangeEvent(
                    DbHelperPublicHelperMessage.getMessage(myUserId, message.msgId)));
        }
    }
}
