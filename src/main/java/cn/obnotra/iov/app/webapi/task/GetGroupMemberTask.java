/*
 * Loads one group's member list with a GET to GET_GROUP_MEMBER; besides uid and sid, the query
 * carries gid to pick the group. The reply is parsed into ResJO, whose result.items is typed on
 * the app's Member bean rather than a class nested here, so changes to Member change what this
 * reply accepts.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * The user members of a group, with their card, remark, nickname, avatar and role.
 */
public class GetGroupMemberTask extends AppServerRequest<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Selects the group whose members are listed; it is the only query field beyond the
         * session pair.
         */
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Member> items;
        }
    }

    public GetGroupMemberTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_MEMBER, queryParams, true, ResJO.class, callback);
    }
}
