package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The users' chats with the public accounts I run (publicids, comma separated), newest first.
 */
public class GetPublicMessageListTask extends AppServerRequest<GetPublicMessageListTask.QueryParams, Void,
        GetPublicMessageListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "publicids")
        public String publicIds;
    }

    /** One chat: group gid with user name (avatar path), number unread, the last message and its sender uname. */
    public static class MsgItem {
        public String gid;
        public String name;
        public String path;
        public int number;
        public String uname;
        public String lastmsg;
        /** Seconds. */
        public long lasttime;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<MsgItem> result;
    }

    public GetPublicMessageListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_MESSAGE_LIST, queryParams, true, ResJO.class, callback);
    }
}
