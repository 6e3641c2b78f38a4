/*
 * Turns AsyncHttpClient results into the three calls of Callback. A 2xx body is decoded as UTF-8
 * and parsed into the response class, with parse failures and empty results sent to onError.
 * Failed requests also go to onError, and cancels go to onCancelled.
 * AppServerResponseHandlerCallback is the Callback that carries these results on to the app-server
 * callbacks.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * AsyncHttpClient handler that parses a 2xx reply as JSON into the response class and hands it
 * on; a reply that can't be read, a failed request and a cancel are reported as such.
 */
public class JsonResponseHandler<ResponseJO> extends AsyncHttpResponseHandler {

    public interface Callback<ResponseJO> {
        void onSuccess(ResponseJO responseJO);

        void onError(Throwable throwable);

        void onCancelled();
    }

    private final boolean mHasResponse;
    private final Class<ResponseJO> mResponseClass;
    private final Callback<ResponseJO> mCallback;
    private final String mTag;

    public JsonResponseHandler(boolean hasResponse, Class<ResponseJO> responseClass, Callback<ResponseJO> callback, String tag) {
        mHasResponse = hasResponse;
        mResponseClass = responseClass;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ResponseJO json = null;
        // When no reply is expected, nothing is parsed and onSuccess gets null.
        if (mHasResponse) {
            // A missing body reaches the parser as null. If that gives no object, the
            // empty-response check below reports it.
            String text = responseBody == null ? null : new String(responseBody, Charset.forName("UTF-8"));
            Log.d(mTag, "response: " + text);
            try {
                json = MyJsonUtils.jsonToBean(text, mResponseClass);
            } catch (RuntimeException e) {
                mCallback.onError(e);
                return;
            }
            if (json == null) {
                mCallback.onError(new IllegalStateException("empty response"));
                return;
            }
        }
        mCallback.onSuccess(json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w(mTag, "failure: " + statusCode, error);
        // When the library gives no Throwable, one is made with the status code, for example "http
        // status 500".
        mCallback.onError(error != null ? error : new IllegalStateException("http status " + statusCode));
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }
}
