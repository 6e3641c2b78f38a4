package cn.obnotra.iov.app.httpclient.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public final class HttpClientUtils {

    /** url with params appended as a query string ("?" or "&" as url needs). */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, params);
    }
}
