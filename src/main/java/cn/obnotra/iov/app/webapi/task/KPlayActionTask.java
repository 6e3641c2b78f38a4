/*
 * Posts one play or like report for a channel, album or audio item. The body's type picks the
 * action from the two constants here, and idtype says what kind of item id names. The reply
 * carries only the common status fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 上报一次播放或点赞，服务器累加频道、专辑或音频的计数
 */
public class KPlayActionTask extends AppServerRequest<KPlayActionTask.QueryParams, KPlayActionTask.BodyJO, AppServerResJO> {

    /**
     * The codes travel as strings. ACTION_PLAY is "1" and ACTION_ZAN is "2", the same digits
     * idtype uses for channel and album, so the two fields must not be swapped.
     */
    public static final String ACTION_PLAY = "1";
    public static final String ACTION_ZAN = "2";

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /** ACTION_PLAY 或 ACTION_ZAN */
        public String type;
        /** KMusicPlayer.IDType 的编码：1 频道，2 专辑，3 音频 */
        public String idtype;
        /**
         * Id of the channel, album or audio item, read according to idtype.
         */
        public String id;
    }

    public KPlayActionTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.KPLAY_ACTION, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
