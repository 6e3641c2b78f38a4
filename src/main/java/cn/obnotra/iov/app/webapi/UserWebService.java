/*
 * Collects the app server's account, settings, friend, contact and team requests behind one object
 * created by init. Every public method reads the user id and session id from WebService into a
 * fresh QueryParams. It then puts its own arguments in the query, in a BodyJO, or in a Map built
 * from a caller's builder, wraps them with the callback in a task and hands it to
 * VolleyRequestManager. Most methods pass the caller's async flag through, but several fix it to
 * true. Most pass null as the third argument to execute, while some pass the task itself.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.GetInterestTagTask;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.task.SynchronizeContactTask;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webapi.task.ReportAppInfoTask;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateUserLocationTask;
import cn.obnotra.iov.app.webapi.task.UpdateVerifyInfoTask;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.SendPointsGrowUpTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.obnotra.iov.app.webapi.task.QueryUserAwardTask;
import cn.obnotra.iov.app.webapi.task.UpdateAlreadyLicenseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton for the user's own profile, counters and reports. Each method adds the
 * current user id and session id.
 */
public final class UserWebService extends WebService {

    /**
     * Written only by init and never reset. A second init replaces it, while references fetched
     * earlier still point at the old object.
     */
    private static UserWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static UserWebService getInstance() {
        if (sInstance == null) {
            // Throws instead of returning null, so a missing init shows up at the first caller.
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // The application context is kept instead of the given one, so an Activity passed here is
        // not held by the singleton. A null context throws NullPointerException.
        sInstance = new UserWebService(context.getApplicationContext());
    }

    private UserWebService(Context context) {
        super(context);
    }

    /**
     * The profile is stored (GetMyInfoTask_V32.process) before the callback hears of it.
     */
    public void getMyInfo_V32(boolean async,
                              AppServerTaskCallback<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> callback) {
        // No body is built; the request carries only the two credentials.
        GetMyInfoTask_V32.QueryParams queryParams = new GetMyInfoTask_V32.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetMyInfoTask_V32 task = new GetMyInfoTask_V32(queryParams, callback);
        // The task is passed both as the request and as the third argument, unlike getNum below,
        // which builds the same kind of credential-only query but passes null.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    public void getNum(boolean async,
                       AppServerTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, Void, GetUserEventTopicGroupNumTask.ResJO> callback) {
        // Same shape as getMyInfo_V32, but the third argument to execute is null.
        GetUserEventTopicGroupNumTask.QueryParams queryParams = new GetUserEventTopicGroupNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetUserEventTopicGroupNumTask task = new GetUserEventTopicGroupNumTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void getLibaoScore(boolean async,
                              AppServerTaskCallback<GetLibaoScoreTask.QueryParams, Void, GetLibaoScoreTask.ResJO> callback) {
        // A credential-only query with no arguments of its own and null as the third argument.
        GetLibaoScoreTask.QueryParams queryParams = new GetLibaoScoreTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetLibaoScoreTask task = new GetLibaoScoreTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Reports an app start for the usage log, with the app version, OS type and device info read
     * at call time. os is a fixed 2, as in the login requests.
     */
    public void reportAppInfo(boolean async,
                              AppServerTaskCallback<ReportAppInfoTask.QueryParams, ReportAppInfoTask.BodyJO, AppServerResJO> callback) {
        ReportAppInfoTask.QueryParams queryParams = new ReportAppInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ReportAppInfoTask.BodyJO body = new ReportAppInfoTask.BodyJO();
        // appid is the running package name, read on each call.
        body.appid = getContext().getPackageName();
        // The version is fetched from AppHelper at call time, not cached in this service.
        body.ver = AppHelper.getInstance().getReleaseVersionName();
        body.os = 2;
        // The OS type and device info are both taken from the context on every call, so each
        // report reflects the device state at that moment.
        body.ostype = AppUtils.getOsType(getContext());
        body.device_info = AppUtils.getDeviceInfo(getContext());
        ReportAppInfoTask task = new ReportAppInfoTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * time is when the location was taken (seconds); lat/lng are Baidu coordinates.
     */
    public void updateUserLocation(boolean async, long time, double lat, double lng, float direction,
                                   AppServerTaskCallback<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> callback) {
        UpdateUserLocationTask.QueryParams queryParams = new UpdateUserLocationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateUserLocationTask.BodyJO body = new UpdateUserLocationTask.BodyJO();
        // time, lat, lng and direction are copied into the body unchanged. No range or unit check
        // happens here.
        body.time = time;
        body.lat = lat;
        body.lng = lng;
        body.direction = direction;
        UpdateUserLocationTask task = new UpdateUserLocationTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Sends an SMS code to mobile; type is what it is for (2 bind a mobile, 4 login password,
     * 5 pay password, 7 gesture password).
     */
    public void getValidationCode(boolean async, String mobile, int type,
                                  AppServerTaskCallback<GetInvalidationTask.QueryParams, Void, GetInvalidationTask.ResJO> callback) {
        GetInvalidationTask.QueryParams queryParams = new GetInvalidationTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.mobile = mobile;
        // The int is sent as text, so 4 becomes "4". Values outside the documented ones are not
        // rejected here.
        queryParams.type = String.valueOf(type);
        GetInvalidationTask task = new GetInvalidationTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Checks the SMS code of the user's mobile asked for with the same type. */
    public void VerifyVerifyV420(boolean async, String mobile, String verify, int type,
                                 AppServerTaskCallback<VerifyVerifyV420Task.QueryParams, Void, AppServerResJO> callback) {
        VerifyVerifyV420Task.QueryParams queryParams = new VerifyVerifyV420Task.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.mobile = mobile;
        queryParams.verify = verify;
        // Converted the same way as in getValidationCode, so passing the same int produces the
        // same "type" text.
        queryParams.type = String.valueOf(type);
        VerifyVerifyV420Task task = new VerifyVerifyV420Task(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Checks the login password as typed; only its encrypted form is sent. */
    public void VerifyPassword(boolean async, String password,
                               AppServerTaskCallback<VerifyPasswordTask.QueryParams, Void, AppServerResJO> callback) {
        VerifyPasswordTask.QueryParams queryParams = new VerifyPasswordTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Encryption happens inside this method, so callers pass the password as typed.
        // resetLoginPassword and resetPayPassword instead send their password argument untouched.
        queryParams.password = AppUtils.encryptPassword(password);
        VerifyPasswordTask task = new VerifyPasswordTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** password is already encrypted; mobile and verify are the checked SMS code's. */
    public void resetLoginPassword(boolean async, String mobile, String verify, String password,
                                   AppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO> callback) {
        ResetLoginPwdTask.QueryParams queryParams = new ResetLoginPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ResetLoginPwdTask.BodyJO body = new ResetLoginPwdTask.BodyJO();
        body.mobile = mobile;
        body.verify = verify;
        // Copied to the body as given; this method makes no encryptPassword call.
        body.password = password;
        ResetLoginPwdTask task = new ResetLoginPwdTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** As resetLoginPassword, for the payment password. */
    public void resetPayPassword(boolean async, String mobile, String verify, String password,
                                 AppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO> callback) {
        ResetPayPwdTask.QueryParams queryParams = new ResetPayPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ResetPayPwdTask.BodyJO body = new ResetPayPwdTask.BodyJO();
        body.mobile = mobile;
        body.verify = verify;
        // Same body layout as resetLoginPassword; only the task type differs.
        body.password = password;
        ResetPayPwdTask task = new ResetPayPwdTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** The new number is stored locally (UpdatePeldenoNumTask.process) before the callback hears of it. */
    public void updatePeldenoNum(boolean async, String peldeno,
                                 AppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> callback) {
        UpdatePeldenoNumTask.QueryParams queryParams = new UpdatePeldenoNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdatePeldenoNumTask.BodyJO body = new UpdatePeldenoNumTask.BodyJO();
        body.peldeno = peldeno;
        UpdatePeldenoNumTask task = new UpdatePeldenoNumTask(queryParams, body, callback);
        // As in getMyInfo_V32, the task is given a second time as the third argument to execute.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** Binds mobile with the SMS code sent to it. */
    public void updateMobileNum(boolean async, String mobile, String verify,
                                AppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> callback) {
        UpdateMobileNumTask.QueryParams queryParams = new UpdateMobileNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateMobileNumTask.BodyJO body = new UpdateMobileNumTask.BodyJO();
        body.mobile = mobile;
        body.verify = verify;
        UpdateMobileNumTask task = new UpdateMobileNumTask(queryParams, body, callback);
        // The body holds only mobile and verify, and verify is expected to be a code from a
        // getValidationCode call for that same mobile.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Sends only the fields put in the builder. */
    public void updateMyInfo(boolean async, UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder,
                             AppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> callback) {
        UpdateMyInfoDynamicFieldTask.QueryParams queryParams = new UpdateMyInfoDynamicFieldTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // builder.build() runs once here, and its Map becomes the body. A null builder throws
        // NullPointerException before any request is made.
        UpdateMyInfoDynamicFieldTask task = new UpdateMyInfoDynamicFieldTask(queryParams, builder.build(), callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void updateMyInfoByGuide(boolean async, String nickname,
                                    AppServerTaskCallback<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> callback) {
        UpdateMyInfoByGuideTask.QueryParams queryParams = new UpdateMyInfoByGuideTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateMyInfoByGuideTask.BodyJO body = new UpdateMyInfoByGuideTask.BodyJO();
        // Sends the nickname alone, with no other profile field.
        body.nickname = nickname;
        UpdateMyInfoByGuideTask task = new UpdateMyInfoByGuideTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Always asynchronous. type "1" is the nickname, stored locally once the server took it. */
    public void updateVerifyInfo(String type, String content,
                                 AppServerTaskCallback<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> callback) {
        UpdateVerifyInfoTask.QueryParams queryParams = new UpdateVerifyInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateVerifyInfoTask.BodyJO body = new UpdateVerifyInfoTask.BodyJO();
        body.type = type;
        body.content = content;
        UpdateVerifyInfoTask task = new UpdateVerifyInfoTask(queryParams, body, callback);
        // Of the methods that fix async to true, only this one and createTeam also pass the task
        // as the third argument.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    /** Always asynchronous. */
    public void AddInterestLabel(String name,
                                 AppServerTaskCallback<AddInterestLabelTask.QueryParams, Void, AddInterestLabelTask.ResJO> callback) {
        AddInterestLabelTask.QueryParams queryParams = new AddInterestLabelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // name goes into the query string; no body object is built.
        queryParams.name = name;
        AddInterestLabelTask task = new AddInterestLabelTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** Always asynchronous. */
    public void getInterestLabelList(AppServerTaskCallback<GetInterestTagTask.QueryParams, Void, GetInterestTagTask.ResJO> callback) {
        GetInterestTagTask.QueryParams queryParams = new GetInterestTagTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetInterestTagTask task = new GetInterestTagTask(queryParams, callback);
        // Credentials only, with async fixed to true and null as the third argument.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** Rewrites the whole album; stored locally (AddUserAlbumTask.process) before the callback hears of it. */
    public void addAlbum(boolean async, ArrayList<UserImageRequest> albums,
                         AppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> callback) {
        AddUserAlbumTask.QueryParams queryParams = new AddUserAlbumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddUserAlbumTask.BodyJO body = new AddUserAlbumTask.BodyJO();
        // The caller's list is put in the body by reference, with no copy and no check for null or
        // emptiness.
        body.albums = albums;
        AddUserAlbumTask task = new AddUserAlbumTask(queryParams, body, callback);
        // The task is also the third argument, as in the other methods whose docs describe local
        // storage.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** The privileges of a certified vehicle licence for one entry type ("0" upload, "1" violation query, "2" add car). */
    public void getUserAwardDesc(boolean async, String type,
                                 AppServerTaskCallback<QueryUserAwardTask.QueryParams, Void, QueryUserAwardTask.ResJo> callback) {
        QueryUserAwardTask.QueryParams queryParams = new QueryUserAwardTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // type stays a String and is not checked against the three documented entry codes.
        queryParams.type = type;
        QueryUserAwardTask task = new QueryUserAwardTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Driver licence dates for the reminders of car cid: epoch seconds in text; longterm "1" never expires. */
    public void updateAlreadyLicense(boolean async, String cid, String longterm, String expiretime, String gettime,
                                     AppServerTaskCallback<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO> callback) {
        UpdateAlreadyLicenseTask.QueryParams queryParams = new UpdateAlreadyLicenseTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateAlreadyLicenseTask.BodyJO body = new UpdateAlreadyLicenseTask.BodyJO();
        body.cid = cid;
        body.longterm = longterm;
        body.expiretime = expiretime;
        // longterm, expiretime and gettime are all strings and pass through unparsed. Nothing here
        // checks that expiretime comes after gettime.
        body.gettime = gettime;
        UpdateAlreadyLicenseTask task = new UpdateAlreadyLicenseTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /** Replaces the team's destination and pass points of the group. */
    public void updatePassPoints(String gid, ArrayList<PassPointResJo> passPoints,
                                 AppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> callback) {
        PassPointModTask.QueryParams queryParams = new PassPointModTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        PassPointModTask.BodyJO body = new PassPointModTask.BodyJO();
        body.gid = gid;
        // The list goes in by reference next to gid. There is no async parameter: execute always
        // gets true, with null as the third argument.
        body.passpoints = passPoints;
        VolleyRequestManager.getInstance().execute(true, new PassPointModTask(queryParams, body, callback), null);
    }

    /** Starts a team in the group gid led by the car cid, or, with members, in a new circle of them. */
    public void createTeam(String gid, String cid, ArrayList<TeamCreateRequest> members,
                           AppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> callback) {
        CreateTeamTask.QueryParams queryParams = new CreateTeamTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CreateTeamTask.BodyJO body = new CreateTeamTask.BodyJO();
        body.gid = gid;
        body.cid = cid;
        // gid, cid and members are all put in the body together. This method does not choose
        // between a group team and a new circle, and members may be anything the caller passes,
        // null included.
        body.members = members;
        CreateTeamTask task = new CreateTeamTask(queryParams, body, callback);
        // Always asynchronous, with the task doubling as the third argument.
        VolleyRequestManager.getInstance().execute(true, task, task);
    }

    public void Logout(boolean async, AppServerTaskCallback<LogoutTask.QueryParams, Void, AppServerResJO> callback) {
        LogoutTask.QueryParams queryParams = new LogoutTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Sends only the credentials. Nothing in this method clears the stored user id or session
        // id afterwards.
        VolleyRequestManager.getInstance().execute(async, new LogoutTask(queryParams, callback), null);
    }

    /** pushType "1" all new messages are pushed, "0" none. */
    public void setMessagePushType(boolean async, String pushType,
                                   AppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO> callback) {
        SetMessagePushTypeTask.QueryParams queryParams = new SetMessagePushTypeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetMessagePushTypeTask.BodyJO body = new SetMessagePushTypeTask.BodyJO();
        // The parameter pushType fills the lower-case body field pushtype, passed as text without
        // any check.
        body.pushtype = pushType;
        VolleyRequestManager.getInstance().execute(async, new SetMessagePushTypeTask(queryParams, body, callback), null);
    }

    /** Always asynchronous; sends only the modes put in the builder. */
    public void setNotificationSwitch(SetDisturbModeTask.BodyJOBuilder builder,
                                      AppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO> callback) {
        SetDisturbModeTask.QueryParams queryParams = new SetDisturbModeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // As in updateMyInfo, build() runs once here and becomes the body; a null builder throws
        // before sending.
        VolleyRequestManager.getInstance().execute(true, new SetDisturbModeTask(queryParams, builder.build(), callback), null);
    }

    /** status 1: friend requests need the user's consent, 0: they don't. */
    public void setFriendVerityAuthorize(boolean async, int status,
                                         AppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> callback) {
        SetFriendVerityAuthorizeTask.QueryParams queryParams = new SetFriendVerityAuthorizeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetFriendVerityAuthorizeTask.BodyJO body = new SetFriendVerityAuthorizeTask.BodyJO();
        // status goes into the body field named validate. Values other than 0 and 1 are not
        // rejected here.
        body.validate = status;
        VolleyRequestManager.getInstance().execute(async, new SetFriendVerityAuthorizeTask(queryParams, body, callback), null);
    }

    /** The services the merchant offers to request. */
    public void getServiceType(boolean async, String merchantId, String groupType,
                               AppServerTaskCallback<GetServiceTypeTask.QueryParams, Void, GetServiceTypeTask.ResJO> callback) {
        GetServiceTypeTask.QueryParams queryParams = new GetServiceTypeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantId = merchantId;
        // Both ids go into the query string; no body is built.
        queryParams.groupType = groupType;
        VolleyRequestManager.getInstance().execute(async, new GetServiceTypeTask(queryParams, callback), null);
    }

    /** Who is in the group's team (location sharing) and who leads it. */
    public void getTeamMemberList(boolean async, String groupId,
                                  AppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, Void, GetGroupTeamMemberListTask.ResJO> callback) {
        GetGroupTeamMemberListTask.QueryParams queryParams = new GetGroupTeamMemberListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // groupId is the only query argument besides the credentials.
        queryParams.groupId = groupId;
        VolleyRequestManager.getInstance().execute(async, new GetGroupTeamMemberListTask(queryParams, callback), null);
    }

    /** Tells the server the user did something that earns growth points; nothing is reported back. */
    public void sendPointsGrowUp(int type, String data) {
        SendPointsGrowUpTask.QueryParams queryParams = new SendPointsGrowUpTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SendPointsGrowUpTask.BodyJO body = new SendPointsGrowUpTask.BodyJO();
        body.type = type;
        body.data = data;
        // The task is built with a null callback and execute also gets null, so no caller code
        // runs when the request ends.
        VolleyRequestManager.getInstance().execute(true, new SendPointsGrowUpTask(queryParams, body, null), null);
    }

    // ---- friends and phone contacts

    /** All my friends (page 1, FRIENDS_PAGE_SIZE), stored with their cars (GetFriendsListTask.process) first. */
    public void getFriendsList(boolean async,
                               AppServerTaskCallback<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO> callback) {
        GetFriendsListTask.QueryParams queryParams = new GetFriendsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // page is fixed at 1 and nothing here asks for a later page, so one call returns at most
        // FRIENDS_PAGE_SIZE entries if the server honours size.
        queryParams.page = 1;
        queryParams.size = FRIENDS_PAGE_SIZE;
        GetFriendsListTask task = new GetFriendsListTask(queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** The friend list asks for this many at once: all of them. */
    public static final int FRIENDS_PAGE_SIZE = 1000;
    /**
     * Page size for getFriendSearchList: with 20, page 3 asks for the third block, results 41 to
     * 60.
     */
    public static final int FRIEND_SEARCH_PAGE_SIZE = 20;

    /** Another user's profile, stored (GetFriendInfoTask.process) before the callback hears of it. */
    public void getFriendInfo(boolean async, String friendId,
                              AppServerTaskCallback<GetFriendInfoTask.QueryParams, Void, GetFriendInfoTask.ResJO> callback) {
        GetFriendInfoTask.QueryParams queryParams = new GetFriendInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.friendId = friendId;
        GetFriendInfoTask task = new GetFriendInfoTask(queryParams, callback);
        // The task is passed again as the third argument, as in getFriendsList.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** A friend request to friendId; content is its validation message (null: none). */
    public void addFriend(boolean async, String friendId, String content,
                          AppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> callback) {
        AddFriendTask.QueryParams queryParams = new AddFriendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddFriendTask.BodyJO body = new AddFriendTask.BodyJO();
        body.friendid = friendId;
        // content goes into the body even when null; no default message is filled in here.
        body.content = content;
        VolleyRequestManager.getInstance().execute(async, new AddFriendTask(queryParams, body, callback), null);
    }

    /** Agrees to the friend request of friendId. */
    public void setFriendRequestVerity(boolean async, String friendId,
                                       AppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> callback) {
        SetFriendRequestVerityTask.QueryParams queryParams = new SetFriendRequestVerityTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetFriendRequestVerityTask.BodyJO body = new SetFriendRequestVerityTask.BodyJO();
        body.friendid = friendId;
        // Only friendid is sent; there is no field for declining.
        VolleyRequestManager.getInstance().execute(async, new SetFriendRequestVerityTask(queryParams, body, callback), null);
    }

    /** Ends the friendship; the friend's row is marked (DeleteFriendTask.process) before the callback hears of it. */
    public void deleteFriend(boolean async, String friendId,
                             AppServerTaskCallback<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO> callback) {
        DeleteFriendTask.QueryParams queryParams = new DeleteFriendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteFriendTask.BodyJO body = new DeleteFriendTask.BodyJO();
        body.friendid = friendId;
        DeleteFriendTask task = new DeleteFriendTask(queryParams, body, callback);
        // The task is also the third argument, as in the other friend updates that pass it.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** My remark for a friend, stored (UpdateFriendRemarkTask.process) before the callback hears of it. */
    public void updateFriendRemark(boolean async, String friendId, String remark,
                                   AppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> callback) {
        UpdateFriendRemarkTask.QueryParams queryParams = new UpdateFriendRemarkTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateFriendRemarkTask.BodyJO body = new UpdateFriendRemarkTask.BodyJO();
        body.friendid = friendId;
        // remark is copied unchanged, so an empty string is sent as an empty string.
        body.remark = remark;
        UpdateFriendRemarkTask task = new UpdateFriendRemarkTask(queryParams, body, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** Page page (from 1) of the users matching content by peldeno number, mobile or nickname. */
    public void getFriendSearchList(boolean async, String content, int page,
                                    AppServerTaskCallback<GetFriendSearchListTask.QueryParams, Void, GetFriendSearchListTask.ResJO> callback) {
        GetFriendSearchListTask.QueryParams queryParams = new GetFriendSearchListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.content = content;
        // page is passed through as given, with no check that it is at least 1. size is always
        // FRIEND_SEARCH_PAGE_SIZE.
        queryParams.page = page;
        queryParams.size = FRIEND_SEARCH_PAGE_SIZE;
        VolleyRequestManager.getInstance().execute(async, new GetFriendSearchListTask(queryParams, callback), null);
    }

    /** My uploaded phone contacts, matched with the users. */
    public void getContactsList(boolean async,
                                AppServerTaskCallback<GetContactsListTask.QueryParams, Void, GetContactsListTask.ResJO> callback) {
        GetContactsListTask.QueryParams queryParams = new GetContactsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Credentials only; the contacts themselves were uploaded earlier through
        // synchronizeContacts.
        VolleyRequestManager.getInstance().execute(async, new GetContactsListTask(queryParams, callback), null);
    }

    /** Uploads phone contacts; type is one of SynchronizeContactTask.TYPE_*. */
    public void synchronizeContacts(boolean async, String type, List<ServerContactData> add, List<ServerContactData> del,
                                    AppServerTaskCallback<SynchronizeContactTask.QueryParams, SynchronizeContactTask.BodyJO, AppServerResJO> callback) {
        SynchronizeContactTask.QueryParams queryParams = new SynchronizeContactTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SynchronizeContactTask.BodyJO body = new SynchronizeContactTask.BodyJO();
        body.type = type;
        // add and del go into the body by reference. This method does not check whether either
        // list is null or empty.
        body.add = add;
        body.del = del;
        VolleyRequestManager.getInstance().execute(async, new SynchronizeContactTask(queryParams, body, callback), null);
    }

    /** How many posts a user has, with the pictures of the latest. */
    public void getUserNewDynamic(boolean async, String friendId,
                                  AppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> callback) {
        GetUserNewDynamicTask.QueryParams queryParams = new GetUserNewDynamicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.friendId = friendId;
        VolleyRequestManager.getInstance().execute(async, new GetUserNewDynamicTask(queryParams, callback), null);
    }

    /** The page showing car cid's position to outsiders for time seconds. */
    public void getTeamOutShareUrl(boolean async, String cid, int time,
                                   AppServerTaskCallback<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO> callback) {
        TeamOuterShareTask.QueryParams queryParams = new TeamOuterShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        TeamOuterShareTask.BodyJO body = new TeamOuterShareTask.BodyJO();
        body.cid = cid;
        // time is an int count of seconds passed without a range check; zero or a negative value
        // reaches the server as given.
        body.time = time;
        VolleyRequestManager.getInstance().execute(async, new TeamOuterShareTask(queryParams, body, callback), null);
    }
}
