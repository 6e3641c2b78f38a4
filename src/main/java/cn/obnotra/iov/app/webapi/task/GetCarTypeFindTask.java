/*
 * Builds a GET request that sends the typed text under the key name with the user and session ids.
 * It reads the matching models into a list of CarInfo entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Models whose names match a typed text.
 */
public class GetCarTypeFindTask extends AppServerRequest<GetCarTypeFindTask.QueryParams, Void, GetCarTypeFindTask.ResJo> {

    public GetCarTypeFindTask(QueryParams queryParams, AppServerTaskCallback<GetCarTypeFindTask.QueryParams, Void, GetCarTypeFindTask.ResJo> callback) {
        // The URL comes from CarAppServerUrl, unlike the series and shape lists, which use the
        // common data server.
        super(Method.GET, CarAppServerUrl.GET_CAR_TYPE_FIND, queryParams, true, GetCarTypeFindTask.ResJo.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The text as typed; it is passed unchanged as the name query value.
         */
        @QueryParam(key = "name")
        public String name;
    }

    public static class ResJo extends AppServerResJO {
        /**
         * Null when the reply has no result key; each entry keeps the server's field names as they
         * stand.
         */
        public ArrayList<CarInfo> result;

        public static class CarInfo {
            public String kid;
            public String tna;
            public String fuelType;
            public String interval;
            public String path;
        }
    }
}
