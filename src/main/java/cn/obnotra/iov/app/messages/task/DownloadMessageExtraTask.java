/*
 * Downloads a message's attachment to local storage and records the outcome in that message's row.
 * doInBackground loads the message from one of two tables chosen by the local type. It skips the
 * work when the attachment is already marked done; otherwise it takes the URL from the body's
 * cnt.path, picks an image or voice path from msgType, and fetches the file synchronously. The
 * response callbacks lead to onDownloadSuccess, which may scale an image and then stores status
 * "10" with the local path, or to onDownloadFail, which stores status "-1". Callers start it
 * through run(), which puts it on a shared pool.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class DownloadMessageExtraTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = DownloadMessageExtraTask.class.getSimpleName();
    /**
     * One pool for all instances, with one more thread than there are cores (5 threads on a 4-core
     * device). run() uses it instead of AsyncTask's default serial executor, so several downloads
     * can run at once.
     */
    private static final ExecutorService sExcutor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1);
    private final String mMyUserId;
    private final String mMsgId;
    private final String mMsgLocalType;

    public DownloadMessageExtraTask(String myUserId, String msgId, String msgLocalType) {
        this.mMyUserId = myUserId;
        this.mMsgId = msgId;
        this.mMsgLocalType = msgLocalType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Message message = null;
        // "1" reads from DbHelperMessage and "2" from DbHelperPublicHelperMessage. A null or other
        // value leaves message null, and the task ends without writing anything.
        if (mMsgLocalType != null) {
            switch (mMsgLocalType) {
                case "1":
                    message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;
                case "2":
                    message = DbHelperPublicHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;
                default:
                    break;
            }
        }
        if (message != null) {
            // Counts as downloaded only when status is "10" and the local URI is non-empty. A "10"
            // with an empty URI is downloaded again.
            if (message.msgExtraStatus != null
                    && "10".equals(message.msgExtraStatus)
                    && message.msgExtraLocalUri != null
                    && message.msgExtraLocalUri.length() > 0) {
                //附件已下载
                Log.d(TAG, ":附件已下载，无需下载");
            } else {
                //附件未下载 -> 开始下载
                Log.d(TAG, ":附件未下载，开始下载附件");
                // The body is parsed as MessageBody.Image whatever the message type; only cnt.path
                // is read from it, as the download URL. A missing path is recorded as a failure.
                MessageBody.Image msgBodyObj = MessageBody.Image.parse(message.msgBody);
                if (msgBodyObj != null && msgBodyObj.cnt != null && msgBodyObj.cnt.path != null) {
                    int msgTypeId = -1;
                    // Maps msgType to a storage kind: "2" becomes 1 (voice path) and "3" becomes 0
                    // (image path). Any other type gives -1, which leaves localPath empty and
                    // leads to onDownloadFail.
                    switch (message.msgType) {
                        case "2":
                            msgTypeId = 1;
                            break;
                        case "3":
                            msgTypeId = 0;
                            break;
                        default:
                            msgTypeId = -1;
                            break;
                    }
                    String localPath = "";
                    switch (msgTypeId) {
                        case 0:
                            localPath = MessageUtils.getImageLocalPath();
                            break;
                        case 1:
                            localPath = MessageUtils.getVoiceLocalPath();
                            break;
                        default:
                            break;
                    }
                    if (localPath != null && localPath.length() > 0) {
                        // The directory for saveFile is prepared before the response handler
                        // writes the download into it.
                        final File saveFile = new File(localPath);
                        FileUtils.createDirForFile(saveFile);

                        //开始下载
                        try {
                            // Final copies so the anonymous handler can pass them on to the static
                            // callbacks.
                            final String downloadPath = localPath;
                            final Message downloadedMessage = message;

                            // SyncHttpClient runs the request on this worker thread and calls
                            // onSuccess or onFailure before get returns. The status update
                            // therefore happens inside this task, not later.
                            new SyncHttpClient().get(
                                    msgBodyObj.cnt.path,
                                    new FileAsyncHttpResponseHandler(saveFile) {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, File file) {
                                            long fileSize = 0;
                                            if (file != null) {
                                                try {
                                                    fileSize = file.length();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // A missing or zero-length file counts as failure even
                                            // when the server answered with success.
                                            if (fileSize > 0) {
                                                onDownloadSuccess(mMyUserId, downloadPath, mMsgId, downloadedMessage.msgType, mMsgLocalType);
                                            } else {
                                                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers,
                                                              Throwable throwable, File file) {
                                            Log.e(TAG, statusCode + "", throwable);
                                            onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                                        }
                                    });
                        } catch (Throwable tr) {
                            // Errors thrown out of the request are only logged; no status is
                            // written in that case.
                            Log.e(TAG, "SyncHttpClient get error", tr);
                        }
                    } else {
                        onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                    }
                } else {
                    onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                }
            }
        }

        return null;
    }

    /**
     * For msgType "3" the image is scaled by its short side and written back over the same path.
     * If scaling fails, the whole download is recorded as failed. Other types are stored as
     * downloaded. msgLocalType is passed to updateMessage together with the id.
     */
    private static void onDownloadSuccess(String myUserId, String localPath, String msgId, String msgType, String msgLocalType) {
        Log.d(TAG, ":附件下载成功");
        boolean success = true;
        switch (msgType) {
            case "3":
                //对图片进行缩放
                if (!ImageUtils.scaleImageByShortSide(AppHelper.getInstance().getContext(),
                        localPath, localPath)) {
                    success = false;
                }
                break;
            default:
                break;
        }

        if (success) {
            //更新数据库
            ContentValues values = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("10")
                    .msgExtraLocalUri(localPath)
                    .build();
            // Writes "10" and the local path together, so the check in doInBackground skips this
            // message next time.
            if (AppHelper.getInstance().getMessageController().updateMessage(
                    myUserId, msgId, values, msgLocalType)) {
                Log.d(TAG, ":更新消息状态成功");
            } else {
                Log.e(TAG, ":更新消息状态失败");
            }
        } else {
            onDownloadFail(myUserId, msgId, msgLocalType);
        }
    }

    /**
     * Writes only status "-1" and leaves msgExtraLocalUri as it was. Because the status is not
     * "10", a later run tries the download again.
     */
    private static void onDownloadFail(String myUserId, String msgId, String msgLocalType) {
        Log.d(TAG, ":附件下载失败");
        //更新数据库
        ContentValues values = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("-1")
                .build();
        if (!AppHelper.getInstance().getMessageController().updateMessage(
                myUserId, msgId, values, msgLocalType)) {
            Log.e(TAG, ":更新消息状态失败");
        }
    }

    /**
     * Starts the task on the shared pool with a single null parameter, which doInBackground
     * ignores.
     */
    public void run() {
        executeOnExecutor(sExcutor, (Void) null);
    }
}
