/*
 * Builds one GET request for a car's message switches within a group. QueryParams supplies the
 * user, session, car and group ids under the keys uid, sid, cid and gid. The constructor hands
 * them, the GET_CAR_MSG_CONFIG address and ResJO.class to AppServerRequest, which answers through
 * the callback. ResJO's nested classes mirror the reply's JSON: one overall switch, then named
 * groups, each holding a list of switches.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The message switches of a car in its group (GET_CAR_MSG_CONFIG): the overall switch, then
 * groups of switches; a switch's settings are a chain of children, each with its own mid and
 * status (1 open, 0 closed).
 */
public class GetCarMessageConfigTask extends AppServerRequest<GetCarMessageConfigTask.QueryParams, Void, GetCarMessageConfigTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public Overall overall;
            public List<Group> group;

            /**
             * The overall switch carries the same mid and status pair as each Child, with status 1
             * open and 0 closed.
             */
            public static class Overall {
                public String mid;
                public int status;
            }

            public static class Group {
                public String name;
                /**
                 * switch is a Java keyword, so Gson's SerializedName maps the JSON key "switch"
                 * onto this field.
                 */
                @SerializedName("switch")
                public List<Switch> mSwitchList;

                public static class Switch implements Serializable {
                    public String root;
                    public String des;
                    public String path;
                    /**
                     * The head of the switch's settings chain; it is null when the reply has no
                     * child for this switch.
                     */
                    public Child child;

                    public static class Child implements Serializable {
                        public String mid;
                        public String mna;
                        public String des;
                        public int status;
                        /**
                         * Each Child may hold a further Child, so a switch's settings are read by
                         * following child until it is null.
                         */
                        public Child child;
                    }
                }
            }
        }
    }

    public GetCarMessageConfigTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_MSG_CONFIG, queryParams, true, ResJO.class, callback);
    }
}
