package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * One page of a user's latest news (topics and activities), newest first (GET_LATEST_NEWS).
 * fid is the user looked at (none for oneself); param is the cursor the previous page returned.
 */
public class GetLatestTask extends AppServerRequest<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "fid")
        public String friendId;
        @QueryParam(key = "param")
        public String param;
    }

    /** One entry: a topic (subject) or an activity. */
    public static class Dynamics {
        public TopicResJo subject;
        public ActivityEntity activity;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Dynamics> dynamiclist;
            public String param;
            public UserInfoCommonResJo userinfo;
        }
    }

    public GetLatestTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_LATEST_NEWS, queryParams, true, ResJO.class, callback);
    }
}
