/*
 * Posts the friend-verification switch and also lets the caller copy it into local storage. BodyJO
 * carries the value sent, and toContentValues turns that same value into an update for the user's
 * own UserInfo row. The class writes nothing locally itself; when to apply those values is up to
 * whoever calls toContentValues.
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
 * Turns the friend verification on (validate 1: a friend request needs the user's consent) or off
 * (0) (SET_AUTHORIZE_SWITCH).
 */
public class SetFriendVerityAuthorizeTask extends AppServerRequest<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> {

    /**
     * Session identity, sent under the query keys uid and sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The same int feeds both the request body and toContentValues, so the local column
         * matches what was sent.
         */
        public int validate;

        /** The sent switch as the column of the user's own row. */
        public ContentValues toContentValues() {
            // Builds a new ContentValues on each call through the UserInfo builder, holding the
            // friend-validate value.
            return new UserInfo.ContentValuesBuilder().putFriendValidate(validate).build();
        }
    }

    public SetFriendVerityAuthorizeTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.SET_AUTHORIZE_SWITCH, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
