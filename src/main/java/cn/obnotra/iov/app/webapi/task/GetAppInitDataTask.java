package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches start-up data: the little secretary account and the public accounts pinned to the top
 * of the home list. Run through AppServerTaskManager.
 */
public class GetAppInitDataTask extends AppServerTask<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_APP_INIT_DATA;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public Secretary secretary;
            public ArrayList<PublicConfigureInfo> publics;
        }

        /**
         * The little secretary: its user id, name, avatar path and the chat group with it.
         */
        public static class Secretary {
            public String id;
            public String name;
            public String path;
            public String gid;
        }
    }
}
