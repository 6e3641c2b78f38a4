/*
 * Sends the KPlay music requests to the app server through one shared instance, which init creates
 * and getInstance returns. Each request method stamps a new QueryParams with the user id and
 * session id from the WebService base. It puts its own arguments into the query, or into a BodyJO
 * for the edit and action requests. It then wraps them with the caller's callback in a task and
 * hands that task to VolleyRequestManager, passing async through unchanged and null as the third
 * argument.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.EditKPlayFavoriteTask;
import cn.obnotra.iov.app.webapi.task.GetKPlayFavoriteListTask;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.GetXmTracksTask;
import cn.obnotra.iov.app.webapi.task.KPlayActionTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/**
 * Process-wide singleton for the music player (KPlay) requests.
 */
public final class KPlayWebService extends WebService {

    /**
     * Assigned only by init, so every request method depends on init having run before getInstance
     * is called.
     */
    private static KPlayWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static KPlayWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // Callers that kept a reference from an earlier getInstance still hold the old object
        // after a repeated init.
        sInstance = new KPlayWebService(context.getApplicationContext());
    }

    private KPlayWebService(Context context) {
        super(context);
    }

    /** 酷音目录 */
    public void getKPlayList(boolean async,
                             AppServerTaskCallback<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> callback) {
        GetKPlayListTask.QueryParams queryParams = new GetKPlayListTask.QueryParams();
        // The user id and session id are read on each call and not cached here, so each request
        // carries whatever the base class holds when the method runs.
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The method returns nothing, so the result reaches the caller only through callback,
        // whichever value async has.
        VolleyRequestManager.getInstance().execute(async, new GetKPlayListTask(queryParams, callback), null);
    }

    /** 我的收藏 */
    public void getFavoriteList(boolean async,
                                AppServerTaskCallback<GetKPlayFavoriteListTask.QueryParams, Void, GetKPlayFavoriteListTask.ResJO> callback) {
        GetKPlayFavoriteListTask.QueryParams queryParams = new GetKPlayFavoriteListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(async, new GetKPlayFavoriteListTask(queryParams, callback), null);
    }

    /** 收藏（type 2）或取消收藏（type 1）一批音频 */
    public void editFavorite(boolean async, int type, ArrayList<String> adids,
                             AppServerTaskCallback<EditKPlayFavoriteTask.QueryParams, EditKPlayFavoriteTask.BodyJO, AppServerResJO> callback) {
        EditKPlayFavoriteTask.QueryParams queryParams = new EditKPlayFavoriteTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        EditKPlayFavoriteTask.BodyJO body = new EditKPlayFavoriteTask.BodyJO();
        body.type = type;
        // The list is assigned by reference and is not copied.
        body.adids = adids;
        VolleyRequestManager.getInstance().execute(async, new EditKPlayFavoriteTask(queryParams, body, callback), null);
    }

    /** 上报播放或点赞 */
    public void doAction(boolean async, String type, String idType, String id,
                         AppServerTaskCallback<KPlayActionTask.QueryParams, KPlayActionTask.BodyJO, AppServerResJO> callback) {
        KPlayActionTask.QueryParams queryParams = new KPlayActionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        KPlayActionTask.BodyJO body = new KPlayActionTask.BodyJO();
        body.type = type;
        body.idtype = idType;
        // type, idType and id are copied into the body without any check here, so null or empty
        // strings reach the task unchanged.
        body.id = id;
        VolleyRequestManager.getInstance().execute(async, new KPlayActionTask(queryParams, body, callback), null);
    }

    /** 批量查询喜马拉雅音频，ids 逗号分隔 */
    public void getXmTracks(boolean async, String ids,
                            AppServerTaskCallback<GetXmTracksTask.QueryParams, Void, GetXmTracksTask.ResJO> callback) {
        GetXmTracksTask.QueryParams queryParams = new GetXmTracksTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // ids goes into the query as one unsplit value, so "1,2,3" travels as a single parameter
        // and not as three.
        queryParams.ids = ids;
        VolleyRequestManager.getInstance().execute(async, new GetXmTracksTask(queryParams, callback), null);
    }
}
