/*
 * Sends one chat message in the background and reports the outcome to a
 * SendPublicHelperMessageListener on the UI thread. doInBackground maps the message's msgType to a
 * send type. Types "1", "7" and "4" go straight to PublicHelperWebService.sendMessage, while "2"
 * and "3" first upload the local attachment through CommonDataWebService.uploadFile;
 * onUploadSuccess then rewrites msgBody with the uploaded file URI and sends it the same way. Each
 * step learns its outcome from a callback that writes a boolean field, and returns whatever that
 * field holds once the service call returns. run() starts the task on
 * SendMessageWithExtraTask.sExcutor.
 */
package cn.obnotra.iov.app.messages.task;

import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public class SendPublicHelperMessageTask extends AsyncTask<Void, Void, Boolean> {

    private final static String TAG = SendPublicHelperMessageTask.class.getSimpleName();

    // 要发送的消息
    private final Message mMessage;
    private final SendPublicHelperMessageListener mListener;

    /**
     * Set by the upload callback and reset to false at the start of every sendWithExtraMessage, so
     * an earlier attachment's result is not reused.
     */
    private boolean mIsSendWithExtraMessageSuccess;
    /**
     * Written by the send callbacks and reset to false at the start of each sendMessageToServer
     * call; the attachment path also ends in this field after its upload.
     */
    private boolean mIsSendMessageToServerSuccess;

    public SendPublicHelperMessageTask(Message message, SendPublicHelperMessageListener listener) {
        mMessage = message;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean isSuccess = false;
        final Message message = mMessage;
        // A null message reports failure without any network call.
        if (message == null) {
            return false;
        }
        {
            // 根据消息类型确定消息的发送类型
            int sendType = -1;
            String msgType = message.msgType;
            // Example: msgType "7" maps to send type 1 and is sent as-is, while "3" maps to 4 and
            // takes the upload path. Any unmapped string leaves -1, ends in the default branch
            // below and makes the task return false.
            switch (msgType) {
                case "1":
                    sendType = 0;
                    break;
                case "2":
                    sendType = 3;
                    break;
                case "3":
                    sendType = 4;
                    break;
                case "7":
                    sendType = 1;
                    break;
                case "4":
                    sendType = 2;
                    break;
                default:
                    break;
            }
            switch (sendType) {
                case 0:
                case 1:
                case 2:
                    isSuccess = sendMessageToServer(message);
                    break;
                case 3:
                case 4:
                    // 带附件的消息
                    isSuccess = sendWithExtraMessage(message);
                    break;
                default:
                    Log.e(TAG, ":未知的消息类型");
                    break;
            }
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            // A null result counts as false, so a set listener receives exactly one of onSuccess
            // or onFailure.
            if (result != null && result) {
                mListener.onSuccess();
            } else {
                mListener.onFailure();
            }
        }
    }

    // 发送消息到服务器
    private boolean sendMessageToServer(Message message) {
        Log.d(TAG, ":开始发送消息");
        mIsSendMessageToServerSuccess = false;
        // The value returned below is read from the field right after this call returns, so it
        // shows success only if onSuccess has run by then.
        PublicHelperWebService.getInstance().sendMessage(false,message
                .senderId, message.senderType, message.groupId, message.msgType,
                message.msgBody,
                new MyAppServerTaskCallback<cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams,
                        cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams queryParams,
                                          cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        mIsSendMessageToServerSuccess = true;
                    }

                    @Override
                    public void onFailure(cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams queryParams,
                                          cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO bodyJO,
                                          AppServerResJO appServerResJO) {
                        mIsSendMessageToServerSuccess = false;
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mIsSendMessageToServerSuccess = false;
                    }
                });
        return mIsSendMessageToServerSuccess;
    }

    /**
     * 上传附件
     *
     * @return 返回true表示成功
     */
    private boolean sendWithExtraMessage(final Message message) {
        mIsSendWithExtraMessageSuccess = false;
        UploadFileTask.FileType fileType;

        Log.d(TAG, ":开始上传附件");
        // The upload's file type is derived from the message by MessageUtils, and the file is read
        // from msgExtraLocalUri.
        fileType = MessageUtils.getExtraFileType(message);
        CommonDataWebService.getInstance().uploadFile(false,fileType,
                message.msgExtraLocalUri, new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String fileUri) {
                        // A null or empty returned URI counts as failure, so nothing is sent for
                        // an upload that produced no address.
                        if (fileUri == null || fileUri.length() < 1) {
                            mIsSendWithExtraMessageSuccess = false;
                        } else {
                            // The attachment path's result is the result of the follow-up send,
                            // not of the upload alone.
                            mIsSendWithExtraMessageSuccess = onUploadSuccess(fileUri, message);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mIsSendWithExtraMessageSuccess = false;
                    }

                    @Override
                    public void onCancelled() {
                        mIsSendWithExtraMessageSuccess = false;
                    }
                });
        return mIsSendWithExtraMessageSuccess;
    }

    /**
     * 附件上传成功时调用
     *
     * @return 返回true表示成功
     */
    private boolean onUploadSuccess(String fileUri, Message message) {
        // The new body is built from the message and the uploaded URI. A null or empty body ends
        // with false and leaves msgBody untouched.
        String messageBody = MessageUtils.getExtraMessageBody(message, fileUri);

        boolean isSuccess = false;
        if (messageBody != null && messageBody.length() >= 1) {
            // Overwrites the body on the caller's Message object itself, so the caller sees the
            // rewritten body after the task runs.
            message.msgBody = messageBody;
            Log.d(TAG, ":附件上传成功");
            isSuccess = sendMessageToServer(message);
        }

        return isSuccess;
    }
    /**
     * Passes a single null parameter, which doInBackground ignores.
     */
    public void run() {
        executeOnExecutor(SendMessageWithExtraTask.sExcutor,
                (Void) null);
    }
}
