// Stand-in for the Volley extension library's EnhancedRequest (not served by any registry): a Volley request that keeps its query and body objects, parses the reply with the subclass and runs a ResponsePostProcessor on it.
package com.android.volley.ext;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class EnhancedRequest<QueryParams, BodyObject, ResponseValue> extends Request<ResponseValue> {

    private final QueryParams mQueryParams;
    private final BodyObject mBodyObject;
    private ResponsePostProcessor<QueryParams, BodyObject, ResponseValue> mPostProcessor;

    public EnhancedRequest(int method, String url, QueryParams queryParams, BodyObject bodyObject,
                           Response.ErrorListener listener) {
        super(method, url, listener);
        mQueryParams = queryParams;
        mBodyObject = bodyObject;
    }

    public QueryParams getQueryParams() {
        return mQueryParams;
    }

    public BodyObject getBodyObject() {
        return mBodyObject;
    }

    public void setResponsePostProcessor(ResponsePostProcessor<QueryParams, BodyObject, ResponseValue> postProcessor) {
        mPostProcessor = postProcessor;
    }

    public ResponsePostProcessor<QueryParams, BodyObject, ResponseValue> getResponsePostProcessor() {
        return mPostProcessor;
    }

    /** Turns the raw reply into the response value; throws when it cannot. */
    protected abstract ResponseValue parseResponseValue(NetworkResponse response) throws Exception;

    /** Whether the post processor runs on this value. */
    protected boolean shouldPostProcess(ResponseValue value) {
        return true;
    }

    @Override
    protected Response<ResponseValue> parseNetworkResponse(NetworkResponse response) {
        ResponseValue value;
        try {
            value = parseResponseValue(response);
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
        if (mPostProcessor != null && shouldPostProcess(value)) {
            try {
                value = mPostProcessor.process(this, value);
            } catch (Throwable t) {
                if (mPostProcessor.throwProcessError()) {
                    throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                }
                return Response.error(new VolleyError(t));
            }
        }
        return Response.success(value, null);
    }

    /** Runs the request on the calling thread and delivers its result there. */
    public void executeSync(Network network) {
        if (isCanceled()) {
            return;
        }
        Response<ResponseValue> response;
        try {
            response = parseNetworkResponse(network.performRequest(this));
        } catch (VolleyError e) {
            response = Response.error(parseNetworkError(e));
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        if (isCanceled()) {
            return;
        }
        if (response.isSuccess()) {
            deliverResponse(response.result);
        } else {
            deliverError(response.error);
        }
    }
}
