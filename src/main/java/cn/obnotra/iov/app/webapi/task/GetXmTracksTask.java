/*
 * Looks up several audio tracks in one GET by joining their ids into a single query value. The
 * reply wraps the results in result.tracks as MusicInfo objects from the kplay model package.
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
 * 按 id 批量查询喜马拉雅音频（名称、播放地址、封面、大小）
 */
public class GetXmTracksTask extends AppServerRequest<GetXmTracksTask.QueryParams, Void, GetXmTracksTask.ResJO> {

    /**
     * e.g. the three ids 101, 102 and 103 go out as "101,102,103"; nothing here joins, splits or
     * checks them.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /** 逗号分隔的 trackid */
        @QueryParam(key = "ids")
        public String ids;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Tracks are not matched back to the requested ids here; a caller that needs that has
             * to use the MusicInfo fields.
             */
            public ArrayList<MusicInfo> tracks;
        }
    }

    public GetXmTracksTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.KPLAY_XM_TRACKS, queryParams, true, ResJO.class, callback);
    }
}
