/*
 * An AppServerTask that sends one chat message. Its URL and checksum flag come from overrides, and
 * processQueryParams builds the query from the session and a timestamp. The message fields are
 * described by BodyJO. The answer's result gives the id and time the server gave the stored
 * message.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

/**
 * Sends one chat message from mid (of mtype) into group gid (of gtype). Run through
 * AppServerTaskManager as a POST.
 */
public class SendMessageTask extends AppServerTask<SendMessageTask.QueryParams, SendMessageTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.SEND_MESSAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The query holds only the token data and a timestamp taken when this method runs. The
        // message content travels in BodyJO.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String mid;
        /**
         * mtype and gtype are ints here, while ReceiveMessageTask reads the same fields back as
         * strings.
         */
        public int mtype;
        public String gid;
        public int gtype;
        public int type;
        public String message;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Server id and send time (seconds) of the stored message.
             */
            public String id;
            /**
             * A long in seconds, for example 1700000000.
             */
            public long time;
        }
    }
}
