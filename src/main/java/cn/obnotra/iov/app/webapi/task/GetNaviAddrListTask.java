/*
 * Builds a GET for one car's saved navigation addresses, identified by user, session and car id.
 * The result groups the addresses as single home and company entries and as lists of common and
 * recommended places. Every entry is a NaviAddrInfo, and a count of favourites comes alongside
 * them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The navigation addresses of a car: home, company, saved common addresses, places the car often
 * goes to (recommend, WGS84, without names) and how many favourites the destination list shows.
 */
public class GetNaviAddrListTask extends AppServerRequest<GetNaviAddrListTask.QueryParams, Void, GetNaviAddrListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public NaviAddrInfo home;
            public NaviAddrInfo company;
            /**
             * Unlike home and company, common and recommend are lists that can hold several
             * entries.
             */
            public ArrayList<NaviAddrInfo> common;
            public ArrayList<NaviAddrInfo> recommend;
            public int maxNum;
        }
    }

    public GetNaviAddrListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_NAVI_ADDR_LIST, queryParams, true, ResJO.class, callback);
    }
}
