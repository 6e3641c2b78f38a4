/*
 * Wraps an app-server call as a Volley request. The constructor serializes the body once, and
 * getUrl builds and caches the query string on first use, adding a timestamp and checksum when
 * signed. getHeaders supplies client headers on each call, and parseResponseValue turns the reply
 * text into the response class. Results go to deliverResponse or deliverError, and cancel reports
 * the first cancellation to the callback on the main thread.
 */
package cn.obnotra.iov.httpclient.appserver;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHelper;
import cn.obnotra.iov.app.httpclient.appserver.AppServerResponseHandlerCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.loopj.android.http.RequestParams;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request to the app server. The query comes from the @QueryParam fields of the query
 * bean (or a Map); a signed request adds a timestamp and the checksum cs (over the query and the
 * JSON body) and drops sid. The body bean is sent as JSON, the headers ver, pkg, os, k_lat,
 * k_lng, k_prov_code, k_city_code, k_cfgid, k_cfghash go with every request, and the reply is
 * parsed with Gson into the response class and reported to the callback (see
 * AppServerResponseHandlerCallback.dispatch). The URL is built once, on first use.
 */
public class AppServerRequest<QueryParams, BodyJO, ResJO> extends EnhancedRequest<QueryParams, BodyJO, ResJO> {

    /**
     * Per-attempt timeout; with the retry policy below no retry is made.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Main-thread handler, so onCancelled runs on the UI thread whichever thread calls cancel.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mBaseUrl;
    private final boolean mSigned;
    private final Class<ResJO> mResponseClass;
    private final AppServerTaskCallback<QueryParams, BodyJO, ResJO> mCallback;
    private final String mBody;
    /**
     * Built on the first getUrl and reused, so the timestamp and checksum stay fixed across
     * repeated calls.
     */
    private String mUrl;

    public AppServerRequest(int method, String url, QueryParams queryParams, boolean signed, BodyJO body,
                            Class<ResJO> responseClass, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(method, url, queryParams, body, null);
        mBaseUrl = url;
        mSigned = signed;
        mResponseClass = responseClass;
        mCallback = callback;
        // Serialized once here so the checksum in getUrl and the bytes in getBody come from the
        // same string.
        mBody = AppServerRequestHelper.toBody(body);
        setShouldCache(false);
        // Zero retries and a backoff multiplier of 1 give one 15 s attempt, then an error.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    }

    public AppServerRequest(int method, String url, QueryParams queryParams, boolean signed,
                            Class<ResJO> responseClass, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        this(method, url, queryParams, signed, null, responseClass, callback);
    }

    public AppServerRequest(int method, String url, boolean signed, BodyJO body,
                            Class<ResJO> responseClass, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        this(method, url, null, signed, body, responseClass, callback);
    }

    public AppServerRequest(int method, String url, boolean signed,
                            Class<ResJO> responseClass, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        this(method, url, null, signed, null, responseClass, callback);
    }

    public AppServerTaskCallback<QueryParams, BodyJO, ResJO> getCallback() {
        return mCallback;
    }

    public boolean isSigned() {
        return mSigned;
    }

    /** The full URL with query (and timestamp/cs when signed); throws when the query can't be signed. */
    @Override
    public synchronized String getUrl() {
        // synchronized, so concurrent first calls cannot build two URLs with different timestamps;
        // the first one built is kept.
        if (mUrl == null) {
            Map<String, String> params = QueryParamBuilder.fromBean(getQueryParams());
            if (mSigned) {
                params.putAll(QueryParamBuilder.create().putTimestamp().build());
                // With no body the checksum covers the query alone; otherwise the body string is
                // included.
                params = mBody == null ? AppServerUtils.processQueryParamsWithChecksum(params)
                        : AppServerUtils.processQueryParamsWithChecksum(params, mBody);
            }
            // An empty query returns the base URL as given.
            mUrl = params.isEmpty() ? mBaseUrl : HttpClientUtils.getUrlWithQueryString(false, mBaseUrl, new RequestParams(params));
        }
        return mUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new params object is made on every call rather than cached.
        AppServerRequestHeaderParams p = new AppServerRequestHeaderParams(AppHelper.getInstance().getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("ver", p.getAppVersion());
        headers.put("pkg", p.getAppPackageName());
        headers.put("os", p.getAppOs());
        headers.put("k_lat", p.getLat());
        headers.put("k_lng", p.getLng());
        headers.put("k_prov_code", p.getProvCode());
        headers.put("k_city_code", p.getCityCode());
        headers.put("k_cfgid", p.getConfigId());
        headers.put("k_cfghash", p.getConfigHash());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Missing values become empty strings, so every header name is always sent.
            if (e.getValue() == null) {
                e.setValue("");
            }
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // No body gives a null array, as for a request made without a BodyJO.
        return mBody == null ? null : mBody.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResJO parseResponseValue(NetworkResponse response) throws Exception {
        // Takes the charset from the Content-Type header, or UTF-8 when none is given.
        String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        Log.d(getClass().getSimpleName(), "response: " + text);
        ResJO value = MyJsonUtils.jsonToBean(text, mResponseClass);
        if (value == null) {
            // A null parse result becomes an exception, so this method never returns null.
            throw new IllegalStateException("empty response from " + mBaseUrl);
        }
        return value;
    }

    /** Post processing runs on successful replies only. */
    @Override
    protected boolean shouldPostProcess(ResJO value) {
        // Replies that are not AppServerResJO are always post-processed; server replies are
        // post-processed only when isSuccess is true.
        return !(value instanceof AppServerResJO) || ((AppServerResJO) value).isSuccess();
    }

    @Override
    protected void deliverResponse(ResJO response) {
        AppServerResponseHandlerCallback.dispatch(mCallback, getQueryParams(), getBodyObject(), response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Reports the wrapped cause when there is one, otherwise the VolleyError itself.
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        Log.w(getClass().getSimpleName(), "error: " + mBaseUrl, cause);
        // Skipped when the callback no longer accepts replies.
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.onError(cause);
        }
    }

    @Override
    public void cancel() {
        // Read before super.cancel so only the first cancel notifies the callback.
        boolean wasCanceled = isCanceled();
        super.cancel();
        if (!wasCanceled && mCallback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // acceptResp is checked when the posted task runs, not when cancel was called.
                    if (mCallback.acceptResp()) {
                        mCallback.onCancelled();
                    }
                }
            });
        }
    }

}
