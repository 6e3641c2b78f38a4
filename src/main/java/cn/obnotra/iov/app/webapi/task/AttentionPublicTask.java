/*
 * POSTs a follow or unfollow of a merchant account, with the session in the query string. It reads
 * back the group id from the reply's result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Follows (type "1") or unfollows ("0") a merchant's public account; source says where from, and
 * isauth 1 authorises the merchant's service. The reply names the account's chat group.
 */
public class AttentionPublicTask extends AppServerRequest<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> {

    public AttentionPublicTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, PublicAppServerUrl.ATTENTION_PUBLIC, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * type and source are Strings, so they are sent as JSON strings, while isauth goes as a
     * number. The shown code only documents the "1" and "0" values of type.
     */
    public static class BodyJO {
        public String merchantid;
        public String source;
        public String type;
        public int isauth;
    }

    /**
     * result wraps gid, which names the account's chat group, as the server returns it.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
        }
    }
}
