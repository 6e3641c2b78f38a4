/*
 * Posts a new peldeno number and, through the ResponsePostProcessor hook, writes it into the local
 * user row. process receives the request together with its response, takes the number back from
 * the request body rather than from the response, and returns the response unchanged to the
 * callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Sets the user's peldeno number (UPDATE_PELDENO_NO); once the server took it, it is stored in the
 * user's own row.
 */
public class UpdatePeldenoNumTask extends AppServerRequest<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Read back in process, so the stored value is exactly the one that was sent.
     */
    public static class BodyJO {
        public String peldeno;
    }

    public UpdatePeldenoNumTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_PELDENO_NO, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * The row is saved under the user id from AppHelper, not the uid in the query params, so the
     * row written is the app's current user.
     */
    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) {
        String uid = AppHelper.getInstance().getUserId();
        AppHelper.getInstance().getUserInfoData().saveMyInfo(uid, new UserInfo.ContentValuesBuilder()
                .putUserId(uid).putPeldenoNum(request.getBodyObject().peldeno).build());
        return response;
    }
}
