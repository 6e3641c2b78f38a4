/*
 * Uploads a file through the loopj HTTP library instead of the request framework the other tasks
 * use. execute builds a query of user id and file type, and upload posts the file as multipart to
 * the file server, with headers from AppServerUtils and one shared client per mode. The response
 * handler parses the text into ResJO and passes the stored URL to the callback, or reports failure
 * or cancellation. UploadPeldenoStatsFileTask reuses upload with its own handler.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Uploads one local file (multipart field "file") to the file server and reports the URL the
 * server stored it under. Async uploads answer on the calling thread's looper; sync ones block
 * the calling thread.
 */
public class UploadFileTask {

    private static final String TAG = "UploadFileTask";

    /**
     * What the file is; sent as "type", the server files it accordingly.
     */
    public enum FileType {
        AVATAR("avatar"),
        IMAGE("image"),
        VOICE("voice"),
        VIDEO("video");

        public final String value;

        FileType(String value) {
            this.value = value;
        }
    }

    /**
     * The response body of an upload; result.url is the value passed to onSuccess.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String url;
        }
    }

    /**
     * One client per mode, created lazily and shared by all uploads in the process; the sync
     * client is a SyncHttpClient held under the base type.
     */
    private static AsyncHttpClient sAsyncClient;
    private static AsyncHttpClient sSyncClient;

    /**
     * synchronized so two threads cannot both see null and create two clients for the same mode.
     */
    private static synchronized AsyncHttpClient client(boolean async) {
        if (async) {
            if (sAsyncClient == null) {
                sAsyncClient = new AsyncHttpClient();
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient();
        }
        return sSyncClient;
    }

    /**
     * POSTs filePath as multipart field "file" to url with the given query; throws when the file
     * does not exist.
     */
    static RequestHandle upload(boolean async, String url, Map<String, String> query, String filePath,
                                TextHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        // RequestParams.put with a File throws FileNotFoundException when the file does not exist,
        // which is why upload declares it.
        params.put("file", new File(filePath));
        // The query is put into the URL rather than the multipart body, so only "file" travels in
        // the body.
        String fullUrl = HttpClientUtils.getUrlWithQueryString(true, url, new RequestParams(query));
        Log.d(TAG, "POST " + fullUrl + " file=" + filePath);
        // Headers are built from the app context again on each upload.
        return client(async).post(null, fullUrl,
                AppServerUtils.createRequestHeaders(new AppServerRequestHeaderParams(AppHelper.getInstance().getContext())),
                params, null, handler);
    }

    public HttpTaskHandle execute(boolean async, String userId, FileType fileType, String filePath,
                                  final UploadFileTaskCallback callback) {
        // A null fileType gives a null "type" value here instead of failing.
        Map<String, String> query = QueryParamBuilder.create()
                .put("uid", userId)
                .put("type", fileType == null ? null : fileType.value)
                .build();
        try {
            return new AsyncHttpClientTaskHandle(upload(async, CommonDataServerUrl.UPLOAD_FILE, query, filePath,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Checked before parsing, so a callback that no longer accepts
                            // responses costs no JSON work.
                            if (callback == null || !callback.acceptResp()) {
                                return;
                            }
                            // A parse error is caught and logged and leaves resJO null, so it ends
                            // in onFailure just like a server error.
                            ResJO resJO = null;
                            try {
                                resJO = MyJsonUtils.jsonToBean(responseString, ResJO.class);
                            } catch (RuntimeException e) {
                                Log.w(TAG, "bad response: " + responseString, e);
                            }
                            // Success needs a parsed body, the success flag and a result object; a
                            // missing result counts as failure even when isSuccess is true.
                            if (resJO != null && resJO.isSuccess() && resJO.result != null) {
                                callback.onSuccess(resJO.result.url);
                            } else {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // On transport or HTTP errors only the status and throwable are
                            // logged, and the callback gets a plain failure.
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
            // A missing file fails at once, on the calling thread, before any request is made.
            Log.w(TAG, "no file: " + filePath, e);
            if (callback != null && callback.acceptResp()) {
                callback.onFailure();
            }
            // A handle around null keeps execute's return value non-null on this path too.
            return new AsyncHttpClientTaskHandle(null);
        }
    }
}
