/*
 * Sends a GET to the open-application server with user, session, car and city codes, and reads the
 * reply as a list of CarAppInfo entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the apps recommended for a car in the given city.
 */
public class GetRecommendAppTask extends AppServerRequest<GetRecommendAppTask.QueryParams, Void, GetRecommendAppTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The field carId goes out under the key "cid", the name the other tasks here use for the
         * car.
         */
        @QueryParam(key = "cid")
        public String carId;
        /**
         * City and province codes are strings, as in the message-ad request.
         */
        @QueryParam(key = "city_code")
        public String city_code;
        @QueryParam(key = "province_code")
        public String province_code;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<CarAppInfo> result;
    }

    public GetRecommendAppTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ApplicationOpenServerUrl.GET_RECOMMEND_APP_LIST, queryParams, true, ResJO.class, callback);
    }
}
