/*
 * Posts the friend's id to DELETE_FRIEND. As a response post-processor, it also updates the local
 * user info store in process. The friend id comes from the request body and the owner from the
 * query params, so both must still be set on the request when the reply arrives.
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
 * Ends the friendship with friendid (DELETE_FRIEND); once the server took it, the user's row is
 * marked as no friend (is_friend 2).
 */
public class DeleteFriendTask extends AppServerRequest<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String friendid;
    }

    public DeleteFriendTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.DELETE_FRIEND, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        // Constant false, whatever the request.
        return false;
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) {
        // The id is taken from the body that was sent, since the reply holds no user data.
        String friendId = request.getBodyObject().friendid;
        // Writes only the user id and is_friend 2 into the row keyed by my uid and the friend's
        // id. For example, uid a with friendid b updates b as seen by a. The response content is
        // not checked before this write.
        AppHelper.getInstance().getUserInfoData().saveUserInfo(request.getQueryParams().userId, friendId,
                new UserInfo.ContentValuesBuilder().putUserId(friendId).putIsFriend(2).build());
        return response;
    }
}
