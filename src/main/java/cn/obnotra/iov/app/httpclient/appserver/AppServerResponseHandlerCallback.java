package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.util.Log;

/**
 * Hands a parsed app-server reply to the caller's callback together with the query and body it
 * was sent with.
 */
public class AppServerResponseHandlerCallback<QueryParams, BodyJO, ResponseJO> implements JsonResponseHandler.Callback<ResponseJO> {

    private final QueryParams mQueryParams;
    private final BodyJO mBodyJO;
    private final AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> mCallback;
    private final String mTag;

    public AppServerResponseHandlerCallback(QueryParams queryParams, BodyJO bodyJO,
                                            AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> callback, String tag) {
        mQueryParams = queryParams;
        mBodyJO = bodyJO;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public void onSuccess(ResponseJO responseJO) {
        dispatch(mCallback, mQueryParams, mBodyJO, responseJO);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.w(mTag, "onError", throwable);
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.onError(throwable);
        }
    }

    @Override
    public void onCancelled() {
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.onCancelled();
        }
    }

    /**
     * Reports a reply: error 0 (or a reply that is no AppServerResJO) is success; a refused
     * session or checksum goes to onChecksumInvalid, a refused timestamp to onTimestampInvalid,
     * any other error code to onFailure.
     */
    public static <Q, B, R> void dispatch(AppServerTaskCallback<Q, B, R> callback, Q queryParams, B bodyJO, R responseJO) {
        if (callback == null || !callback.acceptResp()) {
            return;
        }
        if (responseJO instanceof AppServerResJO && !((AppServerResJO) responseJO).isSuccess()) {
            AppServerResJO resJO = (AppServerResJO) responseJO;
            if (resJO.isChecksumInvalid()) {
                callback.onChecksumInvalid();
            } else if (resJO.isTimestampInvalid()) {
                callback.onTimestampInvalid(resJO.getMsg());
            } else {
                callback.onFailure(queryParams, bodyJO, responseJO);
            }
        } else {
            callback.onSuccess(queryParams, bodyJO, responseJO);
        }
    }
}
