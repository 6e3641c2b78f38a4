/*
 * Fetches the full tag catalogue for groups with a GET to GET_GROUP_TAGS, sending only the
 * session's uid and sid. The reply is parsed into ResJO, where result.items holds GroupTeam
 * entries. The callback is typed on these QueryParams, on Void because no body is sent, and on
 * ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * All tags a group may carry, by team.
 */
public class GetGroupTagsTask extends AppServerRequest<GetGroupTagsTask.QueryParams, Void, GetGroupTagsTask.ResJO> {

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
             * Each GroupTeam is one team with its tags, so the list is grouped already and needs
             * no grouping on the client.
             */
            public List<GroupTeam> items;
        }
    }

    public GetGroupTagsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_TAGS, queryParams, true, ResJO.class, callback);
    }
}
