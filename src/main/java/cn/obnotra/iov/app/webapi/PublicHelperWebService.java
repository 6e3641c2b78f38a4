package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperChatMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * Process-wide singleton for the public helper (messages to and from public accounts) requests.
 */
public final class PublicHelperWebService extends WebService {

    private static PublicHelperWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static PublicHelperWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        sInstance = new PublicHelperWebService(context.getApplicationContext());
    }

    /** mtype and type must be decimal integer strings. */
    public void sendMessage(boolean async, String mid, String mtype, String gid, String type, String message,
                            AppServerTaskCallback<SendPublicHelperMessageTask.QueryParams, SendPublicHelperMessageTask.BodyJO,
                                    AppServerResJO> callback) {
        SendPublicHelperMessageTask.QueryParams params = new SendPublicHelperMessageTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        SendPublicHelperMessageTask.BodyJO body = new SendPublicHelperMessageTask.BodyJO();
        body.mid = mid;
        body.mtype = Integer.valueOf(mtype);
        body.gid = gid;
        body.type = Integer.valueOf(type);
        body.message = message;
        VolleyRequestManager.getInstance().execute(async, new SendPublicHelperMessageTask(params, body, callback), null);
    }

    private PublicHelperWebService(Context context) {
        super(context);
    }

    /** The public accounts I run with their unread and newest messages. */
    public void getPublicHelperMessageInfoList(boolean async,
                                               AppServerTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams, Void, GetPublicHelperMessageInfoListTask.ResJO> callback) {
        GetPublicHelperMessageInfoListTask.QueryParams params = new GetPublicHelperMessageInfoListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(async, new GetPublicHelperMessageInfoListTask(params, callback), null);
    }

    /** The messages of chat gid between a user and a public account I run. */
    public void getPublicHelperChatMessageList(boolean async, String gid,
                                               AppServerTaskCallback<GetPublicHelperChatMessageListTask.QueryParams, Void, GetPublicHelperChatMessageListTask.ResJO> callback) {
        GetPublicHelperChatMessageListTask.QueryParams params = new GetPublicHelperChatMessageListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.gid = gid;
        VolleyRequestManager.getInstance().execute(async, new GetPublicHelperChatMessageListTask(params, callback), null);
    }
}
