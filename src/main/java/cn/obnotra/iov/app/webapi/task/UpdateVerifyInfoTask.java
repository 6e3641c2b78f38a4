/*
 * Posts one profile item with its type code. process then mirrors the item locally only when the
 * type is the nickname code, so other types are sent but leave the local row untouched. The
 * response is returned unchanged to the callback.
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
 * Changes a profile item the server checks before taking it (UPDATE_VERIFY_INFO); type "1" is the
 * nickname, which is then stored in the user's own row.
 */
public class UpdateVerifyInfoTask extends AppServerRequest<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> {

    /**
     * Compared with equals against body.type, so the type must be exactly the string "1"; "01" or
     * " 1" would not match.
     */
    public static final String TYPE_NICKNAME = "1";

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * content is the new value; for the nickname type it becomes the stored nickname.
     */
    public static class BodyJO {
        public String type;
        public String content;
    }

    public UpdateVerifyInfoTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_VERIFY_INFO, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) {
        BodyJO body = request.getBodyObject();
        // With the constant first, a null type skips the save instead of throwing.
        if (TYPE_NICKNAME.equals(body.type)) {
            // The row is keyed by the AppHelper user id, not by the uid in the query params.
            String uid = AppHelper.getInstance().getUserId();
            AppHelper.getInstance().getUserInfoData().saveMyInfo(uid, new UserInfo.ContentValuesBuilder()
                    .putUserId(uid).putNickname(body.content).build());
        }
        return response;
    }
}
