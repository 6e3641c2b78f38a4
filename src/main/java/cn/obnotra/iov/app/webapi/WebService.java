package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskManager;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * Base of the *WebService singletons: the context they were made with, the logged-in user's id
 * and session id (read at call time), and the shared AppServerTaskManager.
 */
public abstract class WebService {

    private final Context mContext;

    protected WebService(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    public String getSessionId() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }

    public AppServerTaskManager getAppServerTaskManager() {
        return AppServerTaskManager.getInstance(new AppServerRequestHeaderParams(mContext));
    }
}
