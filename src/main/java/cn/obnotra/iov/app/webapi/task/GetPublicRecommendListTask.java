/*
 * Sends the user, the session and a point as a GET to the public account server. The reply's
 * result is a plain list of PublicItem accounts, with no wrapper object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 获取推荐的公众号: the accounts near a point (lat, lng 0: anywhere).
 */
public class GetPublicRecommendListTask extends AppServerRequest<GetPublicRecommendListTask.QueryParams, Void,
        GetPublicRecommendListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * lat and lng are primitive doubles, so leaving them unset gives 0, which the class
         * comment treats as no location filter.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list is the result itself instead of a field inside a Result class.
         */
        public ArrayList<PublicItem> result;
    }

    public GetPublicRecommendListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_RECOMMEND_LIST, queryParams, true, ResJO.class, callback);
    }
}
