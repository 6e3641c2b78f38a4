/*
 * Posts a car id, an address type and an address id to DELETE_NAVI_ADDR to remove one saved
 * address. The reply has no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Deletes a saved navigation address of a car: type 0 home, 1 company, 2 the common address id.
 */
public class DeleteNaviAddrTask extends AppServerRequest<DeleteNaviAddrTask.QueryParams, DeleteNaviAddrTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Only needed for type 2; for home or company, the type alone names the address.
         */
        public long id;
        public int type;
    }

    /**
     * The flag is true and the user's ids go in the query, as in the other car tasks.
     */
    public DeleteNaviAddrTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.DELETE_NAVI_ADDR, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
