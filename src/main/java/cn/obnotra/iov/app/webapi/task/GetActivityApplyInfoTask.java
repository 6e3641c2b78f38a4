/*
 * Fetches the sign-up list of one activity with a GET to the discovery server: the query names the
 * caller and the activity, and the reply's result wraps the participants in an items list. No body
 * is sent, hence the Void body type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Lists the people who signed up for an activity.
 */
public class GetActivityApplyInfoTask extends AppServerRequest<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The numeric id of the activity whose participants are listed.
         */
        @QueryParam(key = "actid")
        public long actid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * One ParticipantEntity per person signed up; neither the query nor the reply has
             * paging fields.
             */
            public ArrayList<ParticipantEntity> items;
        }
    }

    public GetActivityApplyInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_ACTIVITY_APPLY_INFO, queryParams, true, ResJO.class, callback);
    }
}
