/*
 * Sets a remark on a friend and then stores it locally. The request posts friendid and remark.
 * Because the class is also its own ResponsePostProcessor, its process method receives the request
 * and the parsed reply, saves the remark into the friend's UserInfo row and returns the reply.
 * Storage is updated from the request's body rather than from anything in the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Sets my remark for friendid (FRIEND_REMARK); once the server took it, it is stored in the
 * friend's row.
 */
public class UpdateFriendRemarkTask extends AppServerRequest<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Friend the remark belongs to; it is also the key of the local row written in process.
         */
        public String friendid;
        public String remark;
    }

    /**
     * The same object serves as request and post-processor, so process can reach its own body and
     * query params through the request argument.
     */
    public UpdateFriendRemarkTask(QueryParams queryParams, BodyJO bodyJO,
                                  AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.FRIEND_REMARK, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) {
        // Reads friendid and remark back from the request's own body, so the local row gets
        // exactly what was sent.
        BodyJO body = request.getBodyObject();
        // Saves under the user id from the query params, keyed by friendid. The ContentValues
        // repeats friendid as the user-id column and adds the remark.
        AppHelper.getInstance().getUserInfoData().saveUserInfo(request.getQueryParams().userId, body.friendid,
                new UserInfo.ContentValuesBuilder().putUserId(body.friendid).putFriendRemark(body.remark).build());
        // Returns the reply unchanged; process does not read any of response's fields.
        return response;
    }
}
