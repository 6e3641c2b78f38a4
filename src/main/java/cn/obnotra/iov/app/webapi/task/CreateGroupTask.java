/*
 * Posts a new group's data to CREATE_GROUP, with the user's ids in the query. The reply gives the
 * new group's id, number, type and a tip text.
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
 * Creates a group (circle) owned by the user: with a name and head picture, or with members only.
 */
public class CreateGroupTask extends AppServerRequest<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * Name and pic may be left null when the group is made from members only.
         */
        public String name;
        public String pic;
        public ArrayList<String> albums;
        /**
         * Members to add at creation, one RequestMembers entry each.
         */
        public ArrayList<RequestMembers> members;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * gid is the id that later calls, such as member removal or car removal, send to name
             * the group; gnumber is a separate number.
             */
            public String gid;
            public String gnumber;
            public String gtype;
            /**
             * Text from the server, meant to be shown to the user.
             */
            public String tip;
        }
    }

    public CreateGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.CREATE_GROUP, queryParams, true, body, ResJO.class, callback);
    }
}
