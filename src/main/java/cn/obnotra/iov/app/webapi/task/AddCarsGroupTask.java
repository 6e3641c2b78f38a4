/*
 * POSTs a group id and a member list to ADD_GROUP_MEMBER, the same URL AddCircleMemberTask uses.
 * It differs in its body class name and in taking the plain AppServerResJO reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Adds members (here the user's cars, with the data each shares) to a group.
 */
public class AddCarsGroupTask extends AppServerRequest<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * gid names the group. members is serialized as a JSON array, with each RequestMembers entry
     * sent as is.
     */
    public static class Body {
        public String gid;
        public ArrayList<RequestMembers> members;
    }

    /**
     * The reply class is AppServerResJO itself, so the callback is typed with it rather than a
     * task-specific ResJO.
     */
    public AddCarsGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.ADD_GROUP_MEMBER, queryParams, true, body, AppServerResJO.class, callback);
    }
}
