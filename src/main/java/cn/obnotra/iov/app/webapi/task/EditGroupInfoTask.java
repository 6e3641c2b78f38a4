package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Changes some fields of a group the user manages; the body holds only the fields to change,
 * put together with BodyJOBuilder.
 */
public class EditGroupInfoTask extends AppServerRequest<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
    }

    public static class BodyJOBuilder {
        private final Map<String, Object> mBody = new HashMap<>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        public BodyJOBuilder groupId(String gid) {
            mBody.put("gid", gid);
            return this;
        }

        public BodyJOBuilder groupName(String name) {
            mBody.put("name", name);
            return this;
        }

        public BodyJOBuilder groupDesc(String desc) {
            mBody.put("desc", desc);
            return this;
        }

        /**
         * URL of the uploaded background picture.
         */
        public BodyJOBuilder groupBack(String url) {
            mBody.put("background", url);
            return this;
        }

        /**
         * The whole album, the head picture first.
         */
        public BodyJOBuilder groupImages(List<UserImageRequest> images) {
            mBody.put("albums", images);
            return this;
        }

        public BodyJOBuilder groupTag(List<?> labels) {
            mBody.put("labels", labels);
            return this;
        }

        /**
         * How joining is checked ("1", "2", ...).
         */
        public BodyJOBuilder groupCheck(String check) {
            mBody.put("check", check);
            return this;
        }

        /**
         * "1" the group can be found by others, "0" not.
         */
        public BodyJOBuilder groupPublic(String isPublic) {
            mBody.put("public", isPublic);
            return this;
        }

        /**
         * "1" members may start a team (location sharing), "0" not.
         */
        public BodyJOBuilder groupGxSwitch(String on) {
            mBody.put("gx", on);
            return this;
        }

        /**
         * "1" members are told when a member's car is started, "0" not.
         */
        public BodyJOBuilder groupDX(String on) {
            mBody.put("dx", on);
            return this;
        }

        /**
         * The group's place: Baidu coordinates, place name and city.
         */
        public BodyJOBuilder groupAddress(double lat, double lng, String name, String cityName, String cityCode) {
            mBody.put("lat", lat);
            mBody.put("lng", lng);
            mBody.put("address", name);
            mBody.put("cityname", cityName);
            mBody.put("citycode", cityCode);
            return this;
        }

        public Map<String, Object> build() {
            return mBody;
        }
    }

    public EditGroupInfoTask(QueryParams queryParams, Map<String, Object> body,
                             AppServerTaskCallback<QueryParams, Map<String, Object>, ResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.EDIT_GROUP_INFO, queryParams, true, body, ResJO.class, callback);
    }
}
