package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Parking lots with their free spaces, from one of the parking URLs of UserAppServerUrl: the
 * nearest to a point, those of a business area (regid), or the current state of given lots
 * (parks, comma separated). Distances are from lat/lng (Baidu coordinates).
 */
public class GetParkingDataTask extends AppServerRequest<GetParkingDataTask.QueryParams, Void, GetParkingDataTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "regid")
        public String regid;
        @QueryParam(key = "parks")
        public String parks;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String provider;
            public ArrayList<ParkingInfo> parks;
        }
    }

    public GetParkingDataTask(String url, QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, url, queryParams, true, ResJO.class, callback);
    }
}
