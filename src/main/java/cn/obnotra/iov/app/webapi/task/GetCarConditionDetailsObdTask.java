package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The car's live OBD data items, split into those that need the ignition on (accitems) and the
 * others (nonaccitems); acc is the ignition state now.
 */
public class GetCarConditionDetailsObdTask extends AppServerRequest<GetCarConditionDetailsObdTask.QueryParams, Void,
        GetCarConditionDetailsObdTask.ResJO> {

    public GetCarConditionDetailsObdTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_CONDITION_OBD, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public GetCarConditionTask.CommonData.OBDData result;
    }
}
