package cn.obnotra.iov.httpclient.volley;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Runs Volley requests: async ones on the shared request queue (results on the main thread),
 * sync ones on the calling thread. The queue is made on first use from the app context.
 */
public final class VolleyRequestManager {

    private static volatile VolleyRequestManager sInstance;

    private final Context mContext;
    private RequestQueue mRequestQueue;
    private Network mSyncNetwork;

    public static VolleyRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (VolleyRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new VolleyRequestManager(AppHelper.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    private VolleyRequestManager(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    private synchronized Network getSyncNetwork() {
        if (mSyncNetwork == null) {
            mSyncNetwork = new BasicNetwork(new HurlStack());
        }
        return mSyncNetwork;
    }

    /**
     * Sends the request with the post processor (may be null) run on its parsed reply. An error
     * while preparing it (e.g. a query that can't be signed) goes to the request's error
     * delivery on the calling thread.
     */
    public <Q, B, R> void execute(boolean async, EnhancedRequest<Q, B, R> request, ResponsePostProcessor<Q, B, R> postProcessor) {
        request.setResponsePostProcessor(postProcessor);
        try {
            request.getUrl();
        } catch (RuntimeException e) {
            request.deliverError(new VolleyError(e));
            return;
        }
        if (async) {
            getRequestQueue().add(request);
        } else {
            request.executeSync(getSyncNetwork());
        }
    }

}
