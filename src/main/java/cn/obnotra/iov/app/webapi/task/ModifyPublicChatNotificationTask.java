/*
 * Posts a merchant id and a notification flag to the public-chat notification address, with uid
 * and sid as query params. Success or failure shows only in the common AppServerResJO fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Turns the chat notifications of a followed public account on (notification 1) or off (0).
 */
public class ModifyPublicChatNotificationTask extends AppServerRequest<ModifyPublicChatNotificationTask.QueryParams,
        ModifyPublicChatNotificationTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the merchant whose public account is followed.
         */
        public String merchantid;
        /**
         * Sent as an int. A Java int field defaults to 0, so a body whose flag is never set asks
         * for notifications off.
         */
        public int notification;
    }

    public ModifyPublicChatNotificationTask(QueryParams queryParams, BodyJO bodyJO,
                                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // The arguments are split over two lines but form the usual POST form of the super
        // constructor.
        super(Request.Method.POST, PublicAppServerUrl.MODIFY_PUBLIC_CHAT_NOTIFICATION, queryParams, true, bodyJO,
                AppServerResJO.class, callback);
    }
}
