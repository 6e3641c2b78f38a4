/*
 * Posts the list of sound file names found on the device to the sound-list address. The reply has
 * only the common status fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Reports which push sound files are present on the device, so pushes only name sounds it has.
 */
public class PostSoundListTask extends AppServerRequest<PostSoundListTask.QueryParams, PostSoundListTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        /**
         * These fields are named uid and sid instead of userId and sessionId, but the keys sent
         * are the same as in the other tasks.
         */
        @QueryParam(key = "uid")
        public String uid;
        @QueryParam(key = "sid")
        public String sid;
    }

    public static class BodyJO {
        /**
         * File names found on the device.
         */
        public List<String> files;
    }

    public PostSoundListTask(QueryParams queryParams, BodyJO bodyJO,
                             AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // Usual POST form of the super constructor, with the plain reply class.
        super(Request.Method.POST, ChatAppServerUrl.POST_SOUND_LIST, queryParams, true, bodyJO,
                AppServerResJO.class, callback);
    }
}
