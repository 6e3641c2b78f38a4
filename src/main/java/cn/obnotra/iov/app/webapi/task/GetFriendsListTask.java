/*
 * Fetches one page of the user's friends with a GET and stores them locally before the response
 * reaches the caller. process saves the friend list through the user info data store first, then
 * the friends' cars through the car data store, both keyed by the query's userId. Either failure
 * becomes a RuntimeException whose message names what failed to save. ResultItem and Car provide
 * ContentValues for a friend row and a car row, built with each table's builder.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;
import java.util.List;

public class GetFriendsListTask extends AppServerRequest<
        GetFriendsListTask.QueryParams,
        Void,
        GetFriendsListTask.ResJO>
        implements ResponsePostProcessor<
        GetFriendsListTask.QueryParams,
        Void,
        GetFriendsListTask.ResJO> {


    public GetFriendsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, UserAppServerUrl.GET_FRIENDS_LIST,
                queryParams, true, ResJO.class, callback);
    }

    /**
     * Order matters here: friends are saved before their cars, and if the first save fails the
     * throw means saveFriendCarInfo is never called. The response object itself is returned
     * unchanged.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO responseValue) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getUserInfoData().saveFriendsList(request.getQueryParams().userId, responseValue)) {
            throw new RuntimeException(":保存好友列表失败");
        }

        if (!appHelper.getCarData().saveFriendCarInfo(request.getQueryParams().userId, responseValue)) {
            throw new RuntimeException(":保存好友车辆列表失败");
        }

        return responseValue;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * page and size are ints, so an unset value is 0 rather than absent.
         */
        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "size")
        public int size;
    }

    /**
     * Car is an inner, non-static class, so each instance belongs to an enclosing
     * GetFriendsListTask. Its override fills the car id, owner, image and the two statuses from
     * fields inherited from UserCarData. bind and onlined pass through String.valueOf whatever
     * their type, so 1 becomes "1" and true becomes "true".
     */
    public class Car extends UserCarData {


        @Override
        public ContentValues toCarContentValues() {
            return new CarInfoTable.ContentValuesBuilder()
                    .carId(cid)
                    .ownerId(ownerId)
                    .appearanceImageUrl(outline)
                    .carDeviceBindStatus(String.valueOf(bind))
                    .carDeviceOnlineStatus(String.valueOf(onlined))
                    .build();
        }

    }

    public static class ResJO extends AppServerResJO {

        public static class ResultItem {

            public String peldeno;
            public String mobile;
            public String nickname;
            public String remark;
            public String path;
            public String province;
            public String city;
            public String signature;
            public int sex;
            public String uid;

            public String friend;
            public List <Car> cars;

            /**
             * putIsFriend is set to 1 for every entry, whatever the response holds. The friend
             * string goes separately into isMyContactsFriend, and province and city are stored as
             * codes.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSex(sex)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .provinceCode(province)
                        .cityCode(city)
                        .isMyContactsFriend(friend)
                        .putIsFriend(1)
                        .build();
            }

        }

        /**
         * One ResultItem per friend on the requested page; each may carry its own list of cars.
         */
        public ArrayList<ResultItem> result;

    }
}
