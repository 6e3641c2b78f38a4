package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/**
 * Process-wide singleton for the popup (card) message requests. Each method adds the current user
 * id and session id.
 */
public final class PopupWebService extends WebService {

    private static PopupWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static PopupWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    private PopupWebService(Context context) {
        super(context);
    }

    /**
     * Downloads the popup messages waiting for the user (up to 100). Without a callback the
     * standard handling runs: new popups are stored, confirmed and announced.
     */
    public void queryPointMessage(boolean async,
                                  AppServerTaskCallback<ReceivePopupTask.QueryParams, Void, ReceivePopupTask.ResJO> callback) {
        ReceivePopupTask.QueryParams queryParams = new ReceivePopupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.size = 100;
        if (callback == null) {
            callback = new ReceivePopupTaskCallback("queryPointMessage");
        }
        ReceivePopupTask task = new ReceivePopupTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * The caller's list is sent as it is, not copied.
     */
    public void confirmMessageReceived(boolean async, ArrayList<String> idList,
                                       AppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO> callback) {
        ConfirmPopupMsgReceivedTask.QueryParams queryParams = new ConfirmPopupMsgReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ConfirmPopupMsgReceivedTask.BodyJO body = new ConfirmPopupMsgReceivedTask.BodyJO();
        body.msglist = idList;
        ConfirmPopupMsgReceivedTask task = new ConfirmPopupMsgReceivedTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }
}
