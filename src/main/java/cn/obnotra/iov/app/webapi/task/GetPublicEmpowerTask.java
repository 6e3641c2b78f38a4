/*
 * Requests, with a GET to the public account server, the data that a merchant's service asks to
 * have authorised for a chosen car. The reply keeps the personal items and the car's items as raw
 * Gson JsonArray values. Callers therefore read each {code, name, val} entry themselves, since no
 * typed class describes them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.google.gson.JsonArray;

/**
 * 获取公众号服务授权数据: the personal and car data a service of a public account asks for, with
 * my current values (items {code, name, val}); cid picks the car (empty: my first car).
 */
public class GetPublicEmpowerTask extends AppServerRequest<GetPublicEmpowerTask.QueryParams, Void, GetPublicEmpowerTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * merchantid and serviceid together pick the service whose requested data is listed.
         */
        @QueryParam(key = "merchantid")
        public String merchantId;
        @QueryParam(key = "serviceid")
        public String serviceId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public JsonArray personal;
            public Car car;

            /**
             * The car the items belong to, with its plate; when cid was sent empty, this is the
             * car the server picked.
             */
            public static class Car {
                public String cid;
                public String plate;
                public JsonArray items;
            }
        }
    }

    public GetPublicEmpowerTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_EMPOWER, queryParams, true, ResJO.class, callback);
    }
}
