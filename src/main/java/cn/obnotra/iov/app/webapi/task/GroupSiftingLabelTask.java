/*
 * GET request with only uid and sid. The reply's result is the GroupSiftLabel list itself, with no
 * wrapper object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The labels a group list can be filtered by, in blocks.
 */
public class GroupSiftingLabelTask extends AppServerRequest<GroupSiftingLabelTask.QueryParams, Void, GroupSiftingLabelTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Unlike GetTopicListTask there is no Result class, so result is read directly as the
         * list.
         */
        public ArrayList<GroupSiftLabel> result;
    }

    public GroupSiftingLabelTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GROUP_SIFT_LABEL, queryParams, true, ResJO.class, callback);
    }
}
