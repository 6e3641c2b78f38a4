/*
 * Sends a partial profile update and mirrors it locally. BodyJOBuilder collects field names and
 * values in a map, in the order they were set, and that map is the POST body to UPDATE_USER_INFO,
 * with the user's ids in the query. After the server answers, a caller can pass the same map to
 * toContentValues to get the matching columns for the user's own row. Both sides use the same key
 * strings, so a key added to the builder needs a case in toContentValues too, or it is sent but
 * never stored.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Changes some fields of the user's profile (UPDATE_USER_INFO): only the fields put in the body
 * are sent, under the names the profile (get_v32) uses.
 */
public class UpdateMyInfoDynamicFieldTask extends AppServerRequest<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * body is posted as it is, so an empty map gives a request with no fields to change;
     * BodyJOBuilder.isEmpty lets a caller detect that before sending.
     */
    public UpdateMyInfoDynamicFieldTask(QueryParams queryParams, Map<String, Object> body,
                                        AppServerTaskCallback<QueryParams, Map<String, Object>, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_USER_INFO, queryParams, true, body, AppServerResJO.class, callback);
    }

    /** The fields of a sent body as columns of the user's own row. */
    public static ContentValues toContentValues(String userId, Map<String, Object> body) {
        // The user id is put first, so the result names the row even when body holds no known key.
        UserInfo.ContentValuesBuilder b = new UserInfo.ContentValuesBuilder().putUserId(userId);
        for (Map.Entry<String, Object> e : body.entrySet()) {
            Object v = e.getValue();
            // Each known key maps to one builder setter, and the value is handed over as the
            // untyped Object the map holds; for example "sex" holds the Integer boxed from
            // BodyJOBuilder.sex.
            switch (e.getKey()) {
                case "nickname": b.putNickname(v); break;
                case "signature": b.putSignature(v); break;
                case "sex": b.putSex(v); break;
                case "birthday": b.putBirthday(v); break;
                case "email": b.email(v); break;
                case "province": b.provinceCode(v); break;
                case "city": b.cityCode(v); break;
                case "background_url": b.backgroundUrl(v); break;
                case "real_name": b.realName(v); break;
                case "id_card": b.userIDCard(v); break;
                // In the body, interests holds a List of Label, so it is turned into a JSON string
                // before it is stored as labels.
                case "interests": b.labels(MyJsonUtils.beanToJson(v)); break;
                case "license_type": b.carLicenseType(v); break;
                case "license_sn": b.carLicenseSn(v); break;
                case "license_time": b.carLicenseTime(v); break;
                case "license_expire_time": b.carLicenseExpireTime(v); break;
                case "license_number": b.driverID(v); break;
                case "is_license_valid": b.isLicenseValid(v); break;
                // Unknown keys are ignored, so they reach the server but never the local row.
                default: break;
            }
        }
        return b.build();
    }

    /** Collects the fields to change. */
    public static class BodyJOBuilder {
        /**
         * A LinkedHashMap keeps fields in the order they were first put; putting the same field
         * twice keeps only the last value.
         */
        private final Map<String, Object> mBody = new LinkedHashMap<>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        private BodyJOBuilder put(String key, Object value) {
            mBody.put(key, value);
            return this;
        }

        public BodyJOBuilder nickname(String v) { return put("nickname", v); }
        public BodyJOBuilder signature(String v) { return put("signature", v); }
        public BodyJOBuilder sex(int v) { return put("sex", v); }
        public BodyJOBuilder birthday(String v) { return put("birthday", v); }
        public BodyJOBuilder email(String v) { return put("email", v); }
        public BodyJOBuilder province(String v) { return put("province", v); }
        public BodyJOBuilder city(String v) { return put("city", v); }
        public BodyJOBuilder backgroundUrl(String v) { return put("background_url", v); }
        public BodyJOBuilder realName(String v) { return put("real_name", v); }
        public BodyJOBuilder userIDCard(String v) { return put("id_card", v); }
        public BodyJOBuilder interestTag(List<Label> v) { return put("interests", v); }
        public BodyJOBuilder licenseType(String v) { return put("license_type", v); }
        public BodyJOBuilder licenseSn(String v) { return put("license_sn", v); }
        public BodyJOBuilder licenseTime(String v) { return put("license_time", v); }
        public BodyJOBuilder licenseExpireTime(String v) { return put("license_expire_time", v); }
        public BodyJOBuilder licenseNumber(String v) { return put("license_number", v); }
        public BodyJOBuilder isLicenseValid(String v) { return put("is_license_valid", v); }

        public boolean isEmpty() {
            return mBody.isEmpty();
        }

        /**
         * Returns the live map, not a copy, so later puts on this builder also change a body
         * already handed to a task.
         */
        public Map<String, Object> build() {
            return mBody;
        }
    }
}
