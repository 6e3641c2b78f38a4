/*
 * Requests one group's details and member list and, in process(), writes the parsed result into
 * local data stores. process() acts only when result is present with a non-blank gtype. It saves
 * group info and members under the query's uid and posts a GroupInfoAndMemberChangeEvent if that
 * save succeeds. It then hands the result to the group chat data for updating, and for gtype "6"
 * it also saves the team start and end times. Result and Member hold the parsed fields and build
 * ContentValues for the group, team, member, car, user, merchant and public rows.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetGroupInfoAndMemberTask extends
        AppServerRequest<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> implements
        ResponsePostProcessor<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> {

    public GetGroupInfoAndMemberTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Sends the query parameters with code 0 and the flag true, with no body type (Void), and
        // asks for the response to be parsed into ResJO.
        super(0, GroupAppServerUrl.GET_CIRCLE_DETAIL, queryParams, true,
                ResJO.class, callback);
    }

    /**
     * Save failures here are only logged and nothing throws, so the same response object is
     * returned whatever happens to the writes.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // The uid sent in the query, not AppHelper's current user id, is the owner passed to every
        // save below.
        String myUid = request.getQueryParams().userId;

        // A null result or a blank gtype skips all three writes and the event, leaving local data
        // as it was.
        if (response.result != null && !MyTextUtils.isBlank(response.result.gtype)) {
            // The change event carries only the group id and is posted only when this save reports
            // success.
            if (appHelper.getGroupData().saveGroupInfoAndMember(myUid, response.result)) {
                EventBusManager.global().post(new GroupInfoAndMemberChangeEvent(response.result.gid));
            } else {
                Log.w(TAG, ":保存群信息和成员信息");
            }

            // 根据群信息和成员更新群聊
            appHelper.groupChatData().updateGroupChatByGroupInfoAndMembers(myUid, response.result, true);

            // 保存群组组队信息
            if ("6".equals(response.result.gtype)
                    && !appHelper.getCircleTeamData().saveCircleTeamInfo(
                    response.result.gid, response.result.toCircleTeamInfoContentValues())) {
                // Reached only when gtype is "6" and the team save returns false; for any other
                // gtype no team info is saved at all.
                Log.w(TAG, ":保存群组组队信息失败");
            }
        }

        // Returned unchanged; nothing above modifies it.
        return response;
    }

    /**
     * Returns false, as do the other tasks in this package that implement ResponsePostProcessor.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Each field is sent under the key given in its QueryParam annotation; userId is also read
     * back in process() as the owner of the saved data.
     */
    public static class QueryParams {
        @QueryParam(key = "gid")
        public String groupId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;

    }

    /**
     * process() treats a null result as nothing to save.
     */
    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public String gid;
            public String owner;
            public String gtype;
            public String name;
            public String gpic;
            public String focus;
            public String remind;
            /**
             * start and end are written only through toCircleTeamInfoContentValues, as the team
             * start and end times.
             */
            public long start;
            public long end;

            /**
             * Not read directly in this file; the members reach storage only through
             * saveGroupInfoAndMember, which receives the whole Result.
             */
            public ArrayList<Member> members;

            /**
             * Builds the group row from gid, owner, gtype, name, gpic, remind and focus; start,
             * end and members are left out.
             */
            public ContentValues toContentValues() {
                return new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .ownerId(owner)
                        .groupType(gtype)
                        .groupName(name)
                        .groupHead(gpic)
                        .messageRemind(remind)
                        .circleFocus(focus)
                        .build();
            }

            /**
             * Keyed by gid, the same id that process() passes as the first argument of the team
             * save.
             */
            public ContentValues toCircleTeamInfoContentValues() {
                return new CircleTeamInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .teamStartTime(start)
                        .teamEndTime(end)
                        .build();
            }
        }

        public static class Member {
            public String mid;
            public String overallright;
            public String mtype;
            public String nickname;
            public String signature;
            public String path;
            public String remark;
            public String plate;
            public String dtype;
            public String owner;
            public int verify_state;
            public CarPermission rights;

            /**
             * Chooses a label by mtype and returns "" for any other mtype, including null.
             * Example: mtype "1", remark "", nickname "nick" gives "nick"; mtype "2", nickname
             * null, plate "A123" gives "A123"; mtype "3" gives "".
             */
            public String getDisplayName() {
                String displayName = "";
                if ("1".equals(mtype)) {
                    if (TextUtils.isEmpty(remark)) {
                        displayName = nickname;
                    } else {
                        displayName = remark;
                    }
                } else if ("2".equals(mtype)) {
                    if (TextUtils.isEmpty(nickname)) {
                        displayName = plate;
                    } else {
                        displayName = nickname;
                    }
                }
                return displayName;
            }

            /**
             * Makes the same remark-over-nickname choice as the mtype "1" branch of getDisplayName
             * but ignores mtype; it returns null when remark is empty and nickname is null.
             */
            public String getCarOwnerName() {
                return TextUtils.isEmpty(remark) ? nickname : remark;
            }

            /**
             * Writes only mid and mtype; the other member fields go to the car, user, merchant or
             * public rows.
             */
            public ContentValues toMemberContentValues() {
                return new GroupMemberTable.ContentValuesBuilder()
                        .memberId(mid)
                        .memberType(mtype)
                        .build();
            }

            /**
             * mid becomes the car id here, while the user, merchant and public builders use the
             * same mid as their own id.
             */
            public ContentValues toCarInfoContentValues() {
                return new CarInfoTable.ContentValuesBuilder()
                        .carId(mid)
                        .ownerId(owner)
                        .plateNum(plate)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceType(dtype)
                        .carVerifyStatus(verify_state)
                        .build();
            }

            /**
             * remark is stored as the friend remark, the same value that getDisplayName prefers
             * for mtype "1".
             */
            public ContentValues toUserInfoContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(mid)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putAvatarPath(path)
                        .build();
            }

            /**
             * nickname becomes the merchant name and path the logo; mtype is stored as the
             * merchant type.
             */
            public ContentValues toMerchantInfoContentValues() {
                return new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .merchantName(nickname)
                        .merchantLogo(path)
                        .merchantType(mtype)
                        .build();
            }

            /**
             * Uses the same id, name and logo sources as the merchant row but stores no type.
             */
            public ContentValues toPublicInfoContentValues() {
                return new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(mid)
                        .publicName(nickname)
                        .merchantLogo(path)
                        .build();
            }
        }
    }

    /**
     * Tag for the warnings that process() logs.
     */
    private static final String TAG = GetGroupInfoAndMemberTask.class.getSimpleName();
}
