/*
 * Asks, for one group id, which of the user's cars are in that group, and reads the reply as a
 * list of car summaries under result.cars. Each entry carries display data and the device type, so
 * a caller can tell enterprise devices apart.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * The user's cars in a group, each of which has its own message (permission) settings there.
 */
public class GetUserCarGroupMessageTask extends AppServerRequest<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The group whose cars are listed, sent under the key gid.
         */
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A List rather than the ArrayList the other replies here use. The element type is
             * named Cars, though each entry describes a single car.
             */
            public List<Cars> cars;

            public static class Cars {
                public String cid;
                public String cpic;
                public String nickname;
                public String plate;
                /** Device type; "2" an enterprise device. */
                public String dtype;
            }
        }
    }

    public GetUserCarGroupMessageTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_USER_CAR_GROUP_MESSAGE, queryParams, true, ResJO.class, callback);
    }
}
