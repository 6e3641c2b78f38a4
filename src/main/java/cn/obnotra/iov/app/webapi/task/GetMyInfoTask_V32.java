/*
 * Fetches the user's profile and, in process(), splits it across three stores before returning the
 * response. The three notification modes are saved together as the notification setting through
 * SharedPreferencesUtils. The bindpublic flag is saved there as a boolean. The remaining profile
 * fields are written as one user-info row built by Result.toContentValues(). The two preference
 * writes run first and stay in place even if the row save then fails and throws. albums and
 * interests are stored inside that row as JSON strings.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetMyInfoTask_V32 extends
        AppServerRequest<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> implements
        ResponsePostProcessor<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> {

    public GetMyInfoTask_V32(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Uses code 0 with uid and sid as query parameters and no body.
        super(0, UserAppServerUrl.GET_USER_INFO_V32, queryParams, true, ResJO.class,
                callback);
    }

    /**
     * Returns false, like the other ResponsePostProcessor tasks here.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws
            Throwable {
        // The saves below key on AppHelper's current user id, not on the uid sent in the query.
        AppHelper appHelper = AppHelper.getInstance();

        // result is used without a null check, so it must be present. The arguments go in the
        // order dont_disturb_mode, sound_mode, vibration_mode, which differs from the field order
        // in Result.
        SharedPreferencesUtils.saveNotificationSetting(appHelper.getContext(),
                appHelper.getUserId(),
                response.result.dont_disturb_mode,
                response.result.sound_mode,
                response.result.vibration_mode);
        // Only bindpublic == 1 is saved as true; 0, 2 or any other value is saved as false.
        SharedPreferencesUtils.saveBindPublic(appHelper.getContext(), appHelper.getUserId(),
                response.result.bindpublic == 1);

        // Runs after both preference writes, so a failure here throws but leaves those settings
        // saved.
        if (!appHelper.getUserInfoData().saveMyInfo(appHelper.getUserId(),
                response.result.toContentValues())) {
            // The message comes from a string resource, which is why the AppHelper context is
            // needed here.
            throw new RuntimeException(appHelper.getContext()
                    .getString(R.string.callback_RuntimeException_04));
        }

        // Returned as received; nothing above changes it.
        return response;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String uid;
            public String peldeno;
            public String mobile;
            public String qrcode;
            public String comefrom;

            public String nickname;
            public String email;
            public String birthday;
            public int sex;

            public int validate;

            public int lv;

            public String signature;
            public String background_url;
            /**
             * Serialized with MyJsonUtils.beanToJson and stored through the builder's objectData
             * entry.
             */
            public ArrayList<UserImage> albums;

            public int paypsw;
            public int loginpsw;
            public String privacy;
            public String dont_disturb_mode;
            public String vibration_mode; // 震动模式
            public String sound_mode; // 声音模式
            public String pushtype;
            /**
             * Serialized with MyJsonUtils.beanToJson and stored through the builder's labels
             * entry.
             */
            public ArrayList<Label> interests;

            public String real_name;
            public String id_card;
            public String province; // 省份代码
            public String city; // 城市代码
            public String register_time;
            public String vip;
            public int bindpublic; // 1: 运营公众号

            public String license_type;
            public String license_sn;
            public String license_time;
            /**
             * Stored as the driver id, while license_sn goes in as the car license serial.
             */
            public String license_number;
            public String is_license_valid;
            public String license_expire_time;
            public String path; // 头像路径

            public ArrayList<UserCarData> cars;

            /**
             * paypsw, loginpsw, cars, bindpublic and the three notification modes are not written to
             * this row. The modes and bindpublic are saved separately in process().
             */
            public ContentValues toContentValues() {
                // uid becomes the row's user id; peldeno, license_number and albums are stored
                // under different names: peldeno number, driver id and object data.
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putBirthday(birthday)
                        .putSex(sex)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .provinceCode(province)
                        .cityCode(city)
                        .carLicenseType(license_type)
                        .carLicenseSn(license_sn)
                        .carLicenseTime(license_time)
                        .permissionPrivacyInfo(privacy)
                        .newMessagePushType(pushtype)
                        .putFriendValidate(validate)
                        .putUserComeFrom(comefrom)
                        .carLicenseExpireTime(license_expire_time)
                        .userIDCard(id_card)
                        .realName(real_name)
                        .backgroundUrl(background_url)
                        .objectData(MyJsonUtils.beanToJson(albums))
                        .personalVip(vip)
                        .driverID(license_number)
                        .isLicenseValid(is_license_valid)
                        .labels(MyJsonUtils.beanToJson(interests))
                        .registerTime(register_time)
                        .putQrcode(qrcode)
                        .lv(lv)
                        .email(email)
                        .build();
            }
        }
    }
}
