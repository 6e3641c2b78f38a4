/*
 * Tracks one outgoing chat message by its stored id. Every way the request can end leads to
 * updateSendStatus, which writes that message's status through the message controller.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;

/**
 * Marks the stored message as sent ("1") when the server took it, or as failed ("-1") otherwise.
 */
public class SendMessageTaskCallback extends MyAppServerTaskCallback<
        SendMessageTask.QueryParams, SendMessageTask.BodyJO, SendMessageTask.ResJO> {

    private static final String TAG = "SendMessageTaskCallback";
    /**
     * Fixed at construction, because the callback methods are given only the request and reply,
     * not the message row.
     */
    private final String mMsgId;

    public SendMessageTaskCallback(String msgId) {
        mMsgId = msgId;
    }

    @Override
    public void onSuccess(SendMessageTask.QueryParams queryParams, SendMessageTask.BodyJO bodyJO,
                          SendMessageTask.ResJO resJO) {
        updateSendStatus("1");
    }

    @Override
    public void onFailure(SendMessageTask.QueryParams queryParams, SendMessageTask.BodyJO bodyJO,
                          SendMessageTask.ResJO resJO) {
        updateSendStatus("-1");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.w(TAG, ":发送消息出错", throwable);
        updateSendStatus("-1");
    }

    @Override
    public void onCancelled() {
        // A cancelled send is marked failed, the same as a refused one.
        updateSendStatus("-1");
    }

    @Override
    public void onChecksumInvalid() {
        // super shows the checksum toast first; the message is then marked failed.
        super.onChecksumInvalid();
        updateSendStatus("-1");
    }

    @Override
    public void onTimestampInvalid(String msg) {
        super.onTimestampInvalid(msg);
        updateSendStatus("-1");
    }

    private void updateSendStatus(String status) {
        AppHelper appHelper = AppHelper.getInstance();
        // The row is found by the current user's id and this message id. A false result is only
        // logged and nothing is retried.
        if (!appHelper.getMessageController().updateMessageSendStatus(appHelper.getUserId(), mMsgId, status)) {
            Log.e(TAG, ":更新消息发送状态失败，msgId:" + mMsgId);
        }
    }
}
