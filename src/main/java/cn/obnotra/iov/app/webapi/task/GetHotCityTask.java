/*
 * Requests the hot-city list with a GET to CommonDataServerUrl.HOT_CITY, the common-data server
 * rather than the user or group server, sending uid and sid. Unlike the group tasks, result is the
 * list itself, not an object wrapping an items list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the hot cities offered first when a city is chosen.
 */
public class GetHotCityTask extends AppServerRequest<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<City> result;

        public static class City {
            /**
             * Codes and names are kept as strings; province_code ties each city to its province.
             */
            public String city_code;
            public String city_name;
            public String province_code;
        }
    }

    public GetHotCityTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CommonDataServerUrl.HOT_CITY, queryParams, true, ResJO.class, callback);
    }
}
