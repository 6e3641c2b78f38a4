/*
 * Posts the new message push type and offers the same value as a local row update. BodyJO is both
 * the request body and, through toContentValues, the source of the UserInfo change for the user's
 * own row. Sending and storing are separate steps that the caller runs.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets how new messages are pushed to the user (SET_PUSH_TYPE): pushtype "1" all, "0" closed.
 */
public class SetMessagePushTypeTask extends AppServerRequest<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * A text code, kept as a String so the server and the local column get the same value
         * unchanged.
         */
        public String pushtype;

        /** The sent type as the column of the user's own row. */
        public ContentValues toContentValues() {
            // A new ContentValues on each call, carrying the push-type value through the UserInfo
            // builder.
            return new UserInfo.ContentValuesBuilder().newMessagePushType(pushtype).build();
        }
    }

    public SetMessagePushTypeTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.SET_PUSH_TYPE, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
