/*
 * Sends a chat message that carries an attachment, uploading the attachment first when needed.
 * doInBackground reads the message; status "10" means the body already points at the uploaded
 * file, so it sends at once. Otherwise it uploads the local file, and on success rewrites the body
 * with the server path, marks the status "10" and then sends. Any upload or database-update
 * failure marks both the attachment status and the send status "-1". sendMessage always reads the
 * message from the database again, so it sends the body most recently stored.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendMessageWithExtraTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = SendMessageWithExtraTask.class.getSimpleName();
    /**
     * Public pool of two threads shared by all instances, so at most two of these tasks run at the
     * same time.
     */
    public static final ExecutorService sExcutor = Executors.newFixedThreadPool(2);
    private final String mMyUserId;
    private final String mMsgId;

    public SendMessageWithExtraTask(String myUserId, String msgId) {
        this.mMyUserId = myUserId;
        this.mMsgId = msgId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Reads only from DbHelperMessage. If no message is found for the id, the task ends
        // without uploading, sending or writing anything.
        final Message message = DbHelperMessage.getMessage(mMyUserId, mMsgId);

        if (message != null) {
            if (message.msgExtraStatus != null
                    && "10".equals(message.msgExtraStatus)) {
                //附件已上传 -> 直接发送消息
                Log.d(TAG, ":附件已上传，直接发送消息");

                sendMessage(mMyUserId, message.msgId);
            } else {
                //附件未上传 -> 开始上传
                Log.d(TAG, ":附件未上传，开始上传附件");

                UploadFileTask.FileType fileType = MessageUtils.getExtraFileType(message);

                // An empty server path and a cancelled upload are both handled like a failed
                // upload.
                CommonDataWebService.getInstance().uploadFile(
                        false, fileType, message.msgExtraLocalUri, new UploadFileTaskCallback() {
                            @Override
                            public void onSuccess(String serverPath) {
                                if (serverPath != null && serverPath.length() >= 1) {
                                    onUploadSuccess(mMyUserId, serverPath, message);
                                } else {
                                    onUploadFail(mMyUserId, message);
                                }
                            }

                            @Override
                            public void onFailure() {
                                onUploadFail(mMyUserId, message);
                            }

                            @Override
                            public void onCancelled() {
                                onUploadFail(mMyUserId, message);
                            }
                        }
                );
            }
        }

        return null;
    }

    /**
     * MessageUtils.getExtraMessageBody builds the new body from the message and serverPath; an
     * empty result counts as failure. The database update must succeed before sending, because
     * sendMessage reads the body back from the database.
     */
    private static void onUploadSuccess(String myUserId, String serverPath, Message message) {
        String msgBody = MessageUtils.getExtraMessageBody(message, serverPath);
        if (msgBody != null && msgBody.length() >= 1) {
            //更新数据库
            ContentValues values = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("10")
                    .msgBody(msgBody)
                    .build();
            if (AppHelper.getInstance().getMessageController()
                    .updateMessage(myUserId, message.msgId, values, message.msgLocalType)) {
                Log.d(TAG, ":附件上传成功");

                sendMessage(myUserId, message.msgId);
            } else {
                onUploadFail(myUserId, message);
            }
        } else {
            onUploadFail(myUserId, message);
        }
    }

    /**
     * Sets both statuses to "-1". A later run sees a status other than "10" and uploads again.
     */
    private static void onUploadFail(String myUserId, Message message) {
        Log.d(TAG, ":附件上传失败");
        //更新数据库
        ContentValues values = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("-1")
                .msgSendStatus("-1")
                .build();
        if (!AppHelper.getInstance().getMessageController()
                .updateMessage(myUserId, message.msgId, values, message.msgLocalType)) {
            Log.e(TAG, ":更新消息状态失败");
        }
    }

    /**
     * Loads the message again by id instead of using a passed-in object, so a body just rewritten
     * by onUploadSuccess is the one sent. The callback is keyed by the message id.
     */
    private static void sendMessage(String myUserId, String msgId) {
        Log.d(TAG, ":开始发送消息");
        final Message message = DbHelperMessage.getMessage(myUserId, msgId);
        ChatWebService.getInstance().sendMessage(
                false, message.senderId, message.senderType,
                message.groupId, message.groupType,
                message.msgType, message.msgBody,
                new SendMessageTaskCallback(message.msgId)
        );
    }

    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }
}
