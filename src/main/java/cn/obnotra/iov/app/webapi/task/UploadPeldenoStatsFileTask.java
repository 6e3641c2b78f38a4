/*
 * Posts a statistics file through UploadFileTask.upload, so it shares that class's clients,
 * headers and multipart layout, and it supplies its own handler. The query carries only the user
 * id, with no type. Success needs only a parsed response with the success flag, since no URL is
 * expected back. Every path skips the callback when it is null or does not accept responses.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.FileNotFoundException;

/**
 * Uploads one file of collected usage statistics to the statistics host.
 */
public class UploadPeldenoStatsFileTask {

    private static final String TAG = "UploadPeldenoStatsFileTask";

    public HttpTaskHandle execute(boolean async, String userId, String filePath,
                                  final UploadPeldenoStatsFileCallback callback) {
        try {
            // Passing async as false uses the SyncHttpClient, so the call blocks until the upload
            // has finished.
            return new AsyncHttpClientTaskHandle(UploadFileTask.upload(async, CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG,
                    QueryParamBuilder.create().put("uid", userId).build(), filePath,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Checked before parsing, so an unwanted response is dropped without
                            // JSON work.
                            if (callback == null || !callback.acceptResp()) {
                                return;
                            }
                            // Parsed as the plain AppServerResJO; a parse failure is logged and
                            // leaves resJO null, which ends in onFailure.
                            AppServerResJO resJO = null;
                            try {
                                resJO = MyJsonUtils.jsonToBean(responseString, AppServerResJO.class);
                            } catch (RuntimeException e) {
                                Log.w(TAG, "bad response: " + responseString, e);
                            }
                            if (resJO != null && resJO.isSuccess()) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // On transport or HTTP errors the response body is not read; only the
                            // status and throwable are logged.
                            Log.w(TAG, "upload failed: " + statusCode, throwable);
                            if (callback != null && callback.acceptResp()) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null && callback.acceptResp()) {
                                callback.onCancelled();
                            }
                        }
                    }));
        } catch (FileNotFoundException e) {
            // upload throws this before any request starts when filePath does not exist, so the
            // callback hears failure at once.
            Log.w(TAG, "no file: " + filePath, e);
            if (callback != null && callback.acceptResp()) {
                callback.onFailure();
            }
            // Keeps the returned handle non-null on this path as well.
            return new AsyncHttpClientTaskHandle(null);
        }
    }
}
