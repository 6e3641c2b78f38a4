/*
 * Fetches another user's profile and stores it locally before the callback sees it. The class is
 * both the request and its own ResponsePostProcessor. process receives the finished request and
 * the parsed ResJO, saves the profile, and returns the same response for normal delivery. Saving
 * goes through AppHelper's user info data, keyed by the viewer's userId from the query params and
 * the profile's uid. toContentValues turns Result into the row's column values.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Fetches another user's profile (GET_OTHER_USER_INFO); it is stored in that user's row (the
 * friend page reads it back from there) before the callback hears of it.
 */
public class GetFriendInfoTask extends AppServerRequest<GetFriendInfoTask.QueryParams, Void, GetFriendInfoTask.ResJO>
        implements ResponsePostProcessor<GetFriendInfoTask.QueryParams, Void, GetFriendInfoTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The other user's id; the viewer's own id goes in userId.
         */
        @QueryParam(key = "fid")
        public String friendId;
    }

    public GetFriendInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_OTHER_USER_INFO, queryParams, true, ResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) {
        // The row is keyed by uid, so a reply without a result or without a uid is not stored. The
        // response is still returned either way.
        if (response.result != null && response.result.uid != null) {
            // The save uses the viewer's id and the fetched user's uid, so a profile is tied to
            // the user who looked it up.
            AppHelper.getInstance().getUserInfoData().saveUserInfo(request.getQueryParams().userId,
                    response.result.uid, response.result.toContentValues());
        }
        // The same object is returned unchanged; storing has no effect on what the callback
        // receives.
        return response;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public String uid;
            public String peldeno;
            public String qrcode;
            public String nickname;
            /** My remark for the user, when a friend. */
            public String remark;
            public String email;
            public String birthday;
            public int sex;
            /** 1: a friend request must carry a validation message and be agreed to. */
            public int validate;
            public int lv;
            public String signature;
            public String background_url;
            public ArrayList<UserImage> albums;
            public ArrayList<Label> interests;
            public String province;
            public String city;
            public String vip;
            public String path;
            /** 1 my friend, 2 not. */
            public int friend;
            /**
             * Starts as an empty list, so a reply without cars still yields a list;
             * toContentValues does not store cars.
             */
            public ArrayList<UserCarData> cars = new ArrayList<>();

            /**
             * Scalar fields map one to one onto builder calls. The albums and interests lists
             * become JSON text through MyJsonUtils.beanToJson, so they fit a single column each.
             */
            public ContentValues toContentValues() {
                // friend is folded into 1 or 2: 1 stays 1, while any other value becomes 2,
                // including 0 from a missing key.
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putQrcode(qrcode)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .email(email)
                        .putBirthday(birthday)
                        .putSex(sex)
                        .putFriendValidate(validate)
                        .lv(lv)
                        .putSignature(signature)
                        .backgroundUrl(background_url)
                        .objectData(MyJsonUtils.beanToJson(albums))
                        .labels(MyJsonUtils.beanToJson(interests))
                        .provinceCode(province)
                        .cityCode(city)
                        .personalVip(vip)
                        .putAvatarPath(path)
                        .putIsFriend(friend == 1 ? 1 : 2)
                        .build();
            }
        }
    }
}
