/*
 * Fetches the detail of another member's car with a GET to the car server, sending user, session,
 * car id and group id. The reply's Result holds the plate, nickname, owner's nickname, model and
 * rights. Two helpers turn the raw bind string and the name fields into values views can use
 * directly.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.webapi.bean.CarPermission;

/**
 * Another user's car as a circle member sees it.
 */
public class GetOtherCarDetailTask extends AppServerRequest<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> {

    public GetOtherCarDetailTask(QueryParams queryParams, AppServerTaskCallback<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_OTHER_CAR_DETAIL, queryParams, true, GetOtherCarDetailTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String cid;
            public String plate;
            public String nickname;
            public String path;
            public String owernick;
            public String model;
            public String hfuel;
            public String dtype;
            /**
             * Held as a string; isBind interprets it.
             */
            public String bind;
            public CarPermission rights;

            /**
             * True only for the exact string "1"; null, "0" or any other text gives false.
             */
            public boolean isBind() {
                return "1".equals(bind);
            }

            /** The car's nickname, else its plate. */
            public String getDisplayName() {
                // A nickname of only spaces counts as empty, so nickname "  " with plate "ABC"
                // returns "ABC". A null nickname also falls back to the plate, and a null plate is
                // returned as it is.
                return nickname == null || nickname.trim().isEmpty() ? plate : nickname;
            }
        }
    }
}
