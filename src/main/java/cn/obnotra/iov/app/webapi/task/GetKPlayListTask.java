/*
 * Fetches the whole KPlay catalogue in one GET to KPLAY_LIST, sending uid and sid. The reply's
 * result is parsed straight into the KMusicLst model with no wrapper class in between, so the
 * callback receives the catalogue as the player code models it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取酷音目录：推荐位和频道（点播频道含专辑和单曲，直播频道含直播流）
 */
public class GetKPlayListTask extends AppServerRequest<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Typed as the model class itself, so any change to KMusicLst changes what this reply
         * accepts.
         */
        public KMusicLst result;
    }

    public GetKPlayListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.KPLAY_LIST, queryParams, true, ResJO.class, callback);
    }
}
