package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Pages through the discovery life list (topics and activities) of one filter type. param is the
 * server's paging cursor from the previous page; a refresh starts again and reports, by freshtime,
 * how many items are new.
 */
public class GetLifeListTask extends AppServerRequest<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "param")
        public String param;
        @QueryParam(key = "refresh")
        public int refresh;
        @QueryParam(key = "freshtime")
        public long freshtime;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /**
             * Time of this refresh, sent back as freshtime next time.
             */
            public long freshtime;
            /**
             * Index of the last item that is new since the previous refresh, -1 when none is.
             */
            public int lastIndex;
            public String param;
            public ArrayList<Banner> banners;
            public ArrayList<Recommend> recommends;
            public String sign_url;
            public ArrayList<LifeList> lifelist;
        }

        public static class Banner {
            public String id;
            public String imgpath;
            public String jumpurl;
        }

        public static class Recommend {
            public String name;
            public String des;
            public String picurl;
            public String url;
        }

        /**
         * One list item: either a topic (subject) or an activity.
         */
        public static class LifeList {
            public TopicResJo subject;
            public ActivityResJo activity;
        }
    }

    public GetLifeListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_LIFE_LIST, queryParams, true, ResJO.class, callback);
    }
}
