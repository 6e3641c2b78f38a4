/*
 * Describes a GET to the message-ad URL of the common data server. The constructor passes
 * QueryParams, ResJO.class and the callback to the base request, and the reply's result carries
 * the ad's id, title, picture and link.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the ad shown with a message of the given type and subtype in a car chat, for the located
 * city.
 */
public class GetMsgAdvertisingTask extends AppServerRequest<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * type and subtype are primitive ints, so a field left unset holds 0 instead of null.
         */
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "subtype")
        public int subtype;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * City and province codes of the located city; both are held as strings.
         */
        @QueryParam(key = "city_code")
        public String city_code;
        @QueryParam(key = "province_code")
        public String province_code;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String title;
            public String pic;
            public String url;
        }
    }

    public GetMsgAdvertisingTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CommonDataServerUrl.MSG_AD, queryParams, true, ResJO.class, callback);
    }
}
