/*
 * Sends the same gid-plus-members body as AddCarsGroupTask to the same ADD_GROUP_MEMBER URL by
 * POST. The reply is parsed into its own empty ResJO subclass.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Adds members (users, cars) to a circle.
 */
public class AddCircleMemberTask extends AppServerRequest<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * members is serialized as a JSON array. An empty list still sends gid with no entries.
     */
    public static class BodyJO {
        public String gid;
        public ArrayList<RequestMembers> members;
    }

    /**
     * This class adds no fields to AppServerResJO, so the callback sees the same data as with the
     * base type, but the generics name this class.
     */
    public static class ResJO extends AppServerResJO {
    }

    /**
     * The callback's type arguments must be this task's BodyJO and ResJO, because ResJO.class is
     * what the base class is given for the reply.
     */
    public AddCircleMemberTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.ADD_GROUP_MEMBER, queryParams, true, body, AddCircleMemberTask.ResJO.class, callback);
    }
}
