package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取公众号详情: the account, whether I follow it and get its chat notifications, and the data
 * authorisation it asks for when followed.
 */
public class GetPublicInfoTask extends AppServerRequest<GetPublicInfoTask.QueryParams, Void, GetPublicInfoTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "merchantid")
        public String merchantId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String publicname;
            public String publicNo;
            public String logo;
            public String des;
            /** 1 business, 2 person. */
            public int ptype;
            public String[] photo;
            /** 1: followed by force (cannot be unfollowed). */
            public int force;
            /** "1" followed, "0" not. */
            public String attention;
            /** 1: chat notifications on. */
            public int notification;
            /** The organisation that gets my data when I authorise on following; empty: none asked. */
            public String organization;
            public String authUrl;
            public int isDefault;
            public int isForce;
        }
    }

    public GetPublicInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_DETAIL, queryParams, true, ResJO.class, callback);
    }
}
