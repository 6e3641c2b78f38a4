/*
 * Sends a POST to the user server that adds or removes favorites for a batch of audio in one call:
 * uid and sid go in the query, and the BodyJO holds the action code and the ids it applies to. The
 * reply is read as the plain AppServerResJO, so the callback only learns whether the change went
 * through.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 收藏或取消收藏一批音频
 */
public class EditKPlayFavoriteTask extends AppServerRequest<EditKPlayFavoriteTask.QueryParams, EditKPlayFavoriteTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /** KMSourceUtil.ADD_FAVOURITE 收藏，CANCEL_FAVOURITE 取消 */
        public int type;
        /**
         * Ids of the audio items to change; every id in the list gets the same action from type.
         */
        public ArrayList<String> adids;
    }

    public EditKPlayFavoriteTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.KPLAY_FAVORITE_EDIT, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
