/*
 * Sends app-server requests through one lazily made client per mode: AsyncHttpClient for async
 * calls and SyncHttpClient, which runs on the caller's thread. Both get and post can replace the
 * query map with its signed form through AppServerUtils before sending. get sends the query as
 * request params. post first turns the body into its JSON text, signs the query over that text,
 * puts the query on the URL and sends the text as a UTF-8 JSON entity. Each call returns an
 * AsyncHttpClientTaskHandle that wraps the tagged request handle.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends app-server GET/POST requests with AsyncHttpClient (async) or SyncHttpClient (on the
 * calling thread). Signed requests get cs over the query (and the JSON body for POST) and lose
 * sid (AppServerUtils). POST bodies are JSON (a String body is sent as it is).
 */
public final class AppServerRequestHelper {

    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Lazily made on first use and then reused for every later request of that mode.
     */
    private static AsyncHttpClient sAsyncClient;
    /**
     * Typed as AsyncHttpClient because SyncHttpClient extends it and shares the same get and post
     * calls.
     */
    private static AsyncHttpClient sSyncClient;

    /**
     * Synchronized so two threads making their first request can't each create a client.
     */
    private static synchronized AsyncHttpClient client(boolean isAsync) {
        if (isAsync) {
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

    public static HttpTaskHandle get(boolean isAsync, boolean needsChecksum, String url, Map<String, String> queryParams,
                                     ResponseHandlerInterface responseHandler, String tag,
                                     AppServerRequestHeaderParams headerParams) {
        if (needsChecksum) {
            queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        }
        Log.d(tag, "GET " + url + " " + queryParams);
        RequestHandle handle = client(isAsync).get(null, url, AppServerUtils.createRequestHeaders(headerParams),
                new RequestParams(queryParams), responseHandler);
        // The tag lets AsyncHttpClient cancel this request together with others sharing it.
        handle.setTag(tag);
        return new AsyncHttpClientTaskHandle(handle);
    }

    public static HttpTaskHandle post(boolean isAsync, boolean needsChecksum, String url, Map<String, String> queryParams,
                                      Object bodyJO, ResponseHandlerInterface responseHandler, String tag,
                                      AppServerRequestHeaderParams headerParams) throws UnsupportedEncodingException {
        // The body text is built before signing because the POST checksum covers it, and that same
        // string is what gets sent.
        String body = toBody(bodyJO);
        if (needsChecksum) {
            queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams, body);
        }
        // The query goes on the URL because the entity carries the JSON body.
        String fullUrl = HttpClientUtils.getUrlWithQueryString(true, url, new RequestParams(queryParams));
        Log.d(tag, "POST " + fullUrl + " " + body);
        // A null body sends no entity at all.
        RequestHandle handle = client(isAsync).post(null, fullUrl, AppServerUtils.createRequestHeaders(headerParams),
                body == null ? null : new StringEntity(body, "UTF-8"), CONTENT_TYPE_JSON, responseHandler);
        handle.setTag(tag);
        return new AsyncHttpClientTaskHandle(handle);
    }

    /** The JSON text of a body object; a String is taken as it is; null stays null. */
    public static String toBody(Object bodyJO) {
        if (bodyJO == null) {
            return null;
        }
        // A String is taken as ready JSON; any other object is turned into JSON by MyJsonUtils.
        return bodyJO instanceof String ? (String) bodyJO : MyJsonUtils.beanToJson(bodyJO);
    }
}
