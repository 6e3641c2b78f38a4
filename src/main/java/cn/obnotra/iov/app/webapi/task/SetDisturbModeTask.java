/*
 * Sends a partial update of the notification settings. BodyJOBuilder collects only the modes the
 * caller sets into a map, build() returns that map, and the constructor posts it as the body with
 * an AppServerResJO reply. Because the body is a map rather than a fixed class, a mode that is not
 * set is left out of the request rather than sent empty.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Changes the user's notification modes (SET_DISTURB_MODE): only the modes put in the body are
 * sent, each "1" on or "2" off, under the names the profile (get_v32) uses.
 */
public class SetDisturbModeTask extends AppServerRequest<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO> {

    /**
     * Session identity; the annotation keys give the query names uid and sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public SetDisturbModeTask(QueryParams queryParams, Map<String, Object> body,
                              AppServerTaskCallback<QueryParams, Map<String, Object>, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.SET_DISTURB_MODE, queryParams, true, body, AppServerResJO.class, callback);
    }

    public static class BodyJOBuilder {
        /**
         * LinkedHashMap keeps the keys in the order the setters were called. Calling the same
         * setter twice overwrites that key's earlier value, so each mode appears at most once.
         */
        private final Map<String, Object> mBody = new LinkedHashMap<>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Each setter stores one server key and returns this builder so calls can be chained. v is
         * stored as given, so keeping to "1" or "2" is up to the caller.
         */
        public BodyJOBuilder disturb(String v) {
            mBody.put("dont_disturb_mode", v);
            return this;
        }

        public BodyJOBuilder sound(String v) {
            mBody.put("sound_mode", v);
            return this;
        }

        public BodyJOBuilder vibrate(String v) {
            mBody.put("vibration_mode", v);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so a setter called after build() still
         * changes the map that was handed out.
         */
        public Map<String, Object> build() {
            return mBody;
        }
    }
}
