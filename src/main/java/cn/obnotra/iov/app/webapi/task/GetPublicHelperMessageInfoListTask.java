package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The public accounts I run, each with its unread user messages and its newest message.
 */
public class GetPublicHelperMessageInfoListTask extends AppServerRequest<GetPublicHelperMessageInfoListTask.QueryParams,
        Void, GetPublicHelperMessageInfoListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String publicid;
            public String publicname;
            public String path;
            public int unreadMessageCount;
            /** Type and body of the newest message. */
            public String type;
            public String message;
            /** Seconds; 0: no message yet. */
            public long time;

            /**
             * A time of 0 or below yields "" instead of a formatted time, so an account with no
             * messages shows a blank time.
             */
            public String getTimeDisplayString() {
                return time > 0 ? TimeUtils.getHomeDisplayTime(time) : "";
            }

            public String getLastMsgDisplayString() {
                // The factory builds the text from the message type and body; a null from it
                // becomes "", so this method never returns null.
                String text = MessageProcessFactory.getConversationLastMessageStr(type, message);
                return text == null ? "" : text;
            }
        }
    }

    public GetPublicHelperMessageInfoListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST, queryParams, true, ResJO.class,
                callback);
    }
}
