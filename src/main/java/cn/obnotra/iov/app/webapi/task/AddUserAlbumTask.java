/*
 * POSTs the complete list of album pictures. It also post-processes the reply to save that same
 * list and the avatar locally. process rebuilds the data from the request body, not from the
 * response, and returns the response untouched for the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Rewrites the user's whole album (ADD_USER_ALBUM); the picture marked is_head is the avatar.
 * Once the server took it, the album and avatar are stored in the user's own row.
 */
public class AddUserAlbumTask extends AppServerRequest<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Holds every picture of the album, not just the new ones. process reads this same list after
     * the reply.
     */
    public static class BodyJO {
        public ArrayList<UserImageRequest> albums;
    }

    public AddUserAlbumTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.ADD_USER_ALBUM, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    /**
     * Returns false to the post-processor's throwProcessError query.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Runs on the reply and copies the sent album into the user's stored row under the current
     * user id.
     */
    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO response) {
        ArrayList<UserImage> images = new ArrayList<>();
        String avatar = null;
        // albums must not be null, because the loop iterates it directly. An empty list stores an
        // empty JSON array and no avatar.
        for (UserImageRequest r : request.getBodyObject().albums) {
            UserImage image = new UserImage();
            image.id = r.id;
            image.album_url = r.album_url;
            image.is_head = r.is_head;
            images.add(image);
            // The last picture with is_head wins. For example, with pictures A (false), B (true)
            // and C (true), the avatar is C's url. If none is marked, avatar stays null.
            if (r.is_head) {
                avatar = r.album_url;
            }
        }
        String uid = AppHelper.getInstance().getUserId();
        // Writes the images serialized to JSON as objectData, together with the avatar path, in
        // one saveMyInfo call.
        AppHelper.getInstance().getUserInfoData().saveMyInfo(uid, new UserInfo.ContentValuesBuilder()
                .putUserId(uid).objectData(MyJsonUtils.beanToJson(images)).putAvatarPath(avatar).build());
        // The response is passed on unchanged, so callers get the server's reply as parsed.
        return response;
    }
}
