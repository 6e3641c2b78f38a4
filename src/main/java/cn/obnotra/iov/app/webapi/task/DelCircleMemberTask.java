/*
 * Posts a circle id and a list of members to DEL_CIRCLE_MEMBER. Each member is named by id and
 * type, so people and cars can be removed in one request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Removes members (people, cars, ...) from a circle the user manages.
 */
public class DelCircleMemberTask extends AppServerRequest<DelCircleMemberTask.QueryParams,
        DelCircleMemberTask.ReqBodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        /**
         * The circle the members are removed from.
         */
        public String gid;
        public ArrayList<Item> members;

        /**
         * One member: its id and its member type (as in the group member list).
         */
        public static class Item {
            public String mid;
            /**
             * Sent with mid so the server knows which kind of member that id refers to.
             */
            public int mtype;
        }
    }

    /**
     * The reply is the plain AppServerResJO; success or failure is all the caller gets back.
     */
    public DelCircleMemberTask(QueryParams queryParams, ReqBodyJO body,
                               AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.DEL_CIRCLE_MEMBER, queryParams, true, body,
                AppServerResJO.class, callback);
    }
}
