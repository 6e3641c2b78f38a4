/*
 * Fetches the user's favourite audio with a GET to KPLAY_FAVORITE_LIST, sending uid and sid. The
 * reply is parsed into ResJO, whose result.audioes holds MusicInfo entries from the player's model
 * package, in the order the server sends them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 获取我收藏的音频，最近收藏的在前
 */
public class GetKPlayFavoriteListTask extends AppServerRequest<GetKPlayFavoriteListTask.QueryParams, Void, GetKPlayFavoriteListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The key is spelt audioes; readers of the list must use this name.
             */
            public ArrayList<MusicInfo> audioes;
        }
    }

    public GetKPlayFavoriteListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.KPLAY_FAVORITE_LIST, queryParams, true, ResJO.class, callback);
    }
}
