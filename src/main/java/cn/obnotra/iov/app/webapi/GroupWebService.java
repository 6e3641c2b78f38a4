/*
 * Builds and sends the app's group and circle requests through one shared instance. Each public
 * method fills a task's QueryParams with the ids from getUserId and getSessionId, and a Body or
 * BodyJO when the request carries one. It wraps them with the caller's callback in a task and
 * hands that task to the VolleyRequestManager singleton. Every method returns void, so results
 * reach the caller only through the callback. The static instance exists only after init has run;
 * getInstance must come after it. Some methods let the caller choose the async flag, while others
 * always pass true.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.GroupMemberNameEditTask;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.app.webapi.task.SetGroupMemberRoleTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Process-wide singleton for the group (circle) requests. Each method adds the current user id and
 * session id.
 */
public final class GroupWebService extends WebService {

    /**
     * Written only by init and read by getInstance; it stays null until the first init call.
     */
    private static GroupWebService sInstance;

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static GroupWebService getInstance() {
        if (sInstance == null) {
            // Calling getInstance before init fails fast here, rather than returning null and
            // failing later at a method call.
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Keeps only the application context. A repeated call replaces the instance.
     */
    public static void init(Context context) {
        // Keeping the application context rather than the given one means an Activity passed in is
        // not held for the life of the process. A null context throws NullPointerException here,
        // and sInstance stays as it was. Callers that kept the old instance from an earlier init
        // keep using it.
        sInstance = new GroupWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way to create an instance and the singleton rule holds.
     */
    private GroupWebService(Context context) {
        super(context);
    }

    /**
     * Always asynchronous. Joins without a reason or source.
     */
    public void joinGroup(String gid,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> callback) {
        // Delegates to the three-argument overload with a null reason, so the body carries no
        // reason text.
        joinGroup(gid, null, callback);
    }

    /**
     * Always asynchronous. reason is the text shown to the group owner when joining is checked.
     */
    public void joinGroup(String gid, String reason,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> callback) {
        JoinGroupTask.QueryParams queryParams = new JoinGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = gid;
        body.reason = reason;
        JoinGroupTask task = new JoinGroupTask(queryParams, body, callback);
        // The async flag is fixed to true, and neither overload lets a caller run this request
        // synchronously.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * The team state of each given group; the caller's list is sent as it is.
     */
    public void getGroupTeamStatus(boolean async, ArrayList<String> gids,
                                   AppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> callback) {
        GroupTeamStatusTask.QueryParams queryParams = new GroupTeamStatusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupTeamStatusTask.BodyJO body = new GroupTeamStatusTask.BodyJO();
        body.gids = gids;
        GroupTeamStatusTask task = new GroupTeamStatusTask(queryParams, body, callback);
        // The async flag comes from the caller, unlike joinGroup. The callback is the only way the
        // result comes back.
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Always asynchronous. Sets the nickname the user goes by in the group.
     */
    public void updateGroupMemberNickName(String gid, String nickname,
                                          AppServerTaskCallback<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO> callback) {
        GroupMemberNameEditTask.QueryParams queryParams = new GroupMemberNameEditTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupMemberNameEditTask.Body body = new GroupMemberNameEditTask.Body();
        body.gid = gid;
        body.nickname = nickname;
        GroupMemberNameEditTask task = new GroupMemberNameEditTask(queryParams, body, callback);
        // The flag is fixed to true, and the third argument is null, as in most methods here.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /** Always asynchronous. The task stores the group and its members before the callback runs. */
    public void getGroupInfoAndMember(boolean async, String gid,
                                      AppServerTaskCallback<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> callback) {
        GetGroupInfoAndMemberTask.QueryParams queryParams = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = gid;
        GetGroupInfoAndMemberTask task = new GetGroupInfoAndMemberTask(queryParams, callback);
        // This is the only call in the class that passes the task itself as the third argument to
        // execute; every other method passes null. The async argument is the caller's, so the
        // request runs as the flag says.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /** Sends only the fields put into the builder. */
    public void editGroupInfo(EditGroupInfoTask.BodyJOBuilder builder,
                              AppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> callback) {
        EditGroupInfoTask.QueryParams queryParams = new EditGroupInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // build is called here, once, before the task exists. A null builder throws
        // NullPointerException before any request is sent.
        VolleyRequestManager.getInstance().execute(true, new EditGroupInfoTask(queryParams, builder.build(), callback), null);
    }

    /**
     * Only the user and session ids are sent, so the list depends on which user those ids name at
     * the moment of the call.
     */
    public void getMyGroupsList(boolean async,
                                AppServerTaskCallback<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> callback) {
        GetGroupListTask.QueryParams queryParams = new GetGroupListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(async, new GetGroupListTask(queryParams, callback), null);
    }

    public void getGroupDetail(String gid,
                               AppServerTaskCallback<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO> callback) {
        // The group id goes in the query params rather than a body; the task is created with no
        // body argument.
        GetGroupDetailTask.QueryParams queryParams = new GetGroupDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = gid;
        VolleyRequestManager.getInstance().execute(true, new GetGroupDetailTask(queryParams, callback), null);
    }

    /** Sends the group's name, head picture, album and members, whichever are set. */
    public void createGroup(Context context, GetGroupDetailTask.GroupInfo groupInfo,
                            AppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> callback) {
        CreateGroupTask.QueryParams queryParams = new CreateGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        CreateGroupTask.Body body = new CreateGroupTask.Body();
        body.name = groupInfo.gname;
        body.pic = groupInfo.gpic;
        // A null album leaves body.albums unassigned. An empty album yields an empty list instead.
        // For example, an album of two pictures gives a list of their two urls in album order. A
        // null entry in galbum throws NullPointerException at picture.url.
        if (groupInfo.galbum != null) {
            body.albums = new ArrayList<>();
            for (GetGroupDetailTask.GroupPicture picture : groupInfo.galbum) {
                body.albums.add(picture.url);
            }
        }
        // The members list is assigned by reference, not copied here.
        body.members = groupInfo.members;
        VolleyRequestManager.getInstance().execute(true, new CreateGroupTask(queryParams, body, callback), null);
    }

    /**
     * The search text travels in the body while the ids travel in the query params.
     */
    public void getGroupsListForSearch(boolean async, String content,
                                       AppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> callback) {
        GetGroupListSearchTask.QueryParams queryParams = new GetGroupListSearchTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupListSearchTask.Body body = new GetGroupListSearchTask.Body();
        body.content = content;
        VolleyRequestManager.getInstance().execute(async, new GetGroupListSearchTask(queryParams, body, callback), null);
    }

    /** refresh 1 asks for the first page; param is the cursor of the page before. */
    public void getGroupsList(int refresh, String tag, String param,
                              AppServerTaskCallback<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> callback) {
        // All three paging values go into the query params as given. For example, refresh 1 with a
        // null param asks for the first page, and a later call passes the cursor taken from the
        // previous response.
        GroupsListTask.QueryParams queryParams = new GroupsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.refresh = refresh;
        queryParams.tag = tag;
        queryParams.param = param;
        VolleyRequestManager.getInstance().execute(true, new GroupsListTask(queryParams, callback), null);
    }

    /**
     * There is no group or tag input; only the user and session ids are sent.
     */
    public void getGroupsSiftLabel(boolean async,
                                   AppServerTaskCallback<GroupSiftingLabelTask.QueryParams, Void, GroupSiftingLabelTask.ResJO> callback) {
        GroupSiftingLabelTask.QueryParams queryParams = new GroupSiftingLabelTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(async, new GroupSiftingLabelTask(queryParams, callback), null);
    }

    /**
     * The flag is fixed to true, unlike getGroupsSiftLabel.
     */
    public void getGroupTags(AppServerTaskCallback<GetGroupTagsTask.QueryParams, Void, GetGroupTagsTask.ResJO> callback) {
        GetGroupTagsTask.QueryParams queryParams = new GetGroupTagsTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        VolleyRequestManager.getInstance().execute(true, new GetGroupTagsTask(queryParams, callback), null);
    }

    /** Invites one user. */
    public void getGroupInvited(boolean async, String gid, String uid,
                                AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        // Only uid is set on the Invited entry; any other fields keep the defaults of the Invited
        // constructor.
        GroupInvitedTask.Body.Invited invited = new GroupInvitedTask.Body.Invited();
        invited.uid = uid;
        ArrayList<GroupInvitedTask.Body.Invited> list = new ArrayList<>();
        list.add(invited);
        // Wraps the single uid into a one-element list and reuses the list overload, so both
        // overloads build the same request.
        getGroupInvited(async, gid, list, callback);
    }

    /**
     * The caller's list becomes body.invited by reference. An empty list is sent as it is, with no
     * check here.
     */
    public void getGroupInvited(boolean async, String gid, ArrayList<GroupInvitedTask.Body.Invited> invited,
                                AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> callback) {
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GroupInvitedTask.Body body = new GroupInvitedTask.Body();
        body.gid = gid;
        body.invited = invited;
        VolleyRequestManager.getInstance().execute(async, new GroupInvitedTask(queryParams, body, callback), null);
    }

    /** Reports a group ("4") or user ("5") mid with a reason. */
    public void getInformGroup(boolean async, String mid, String informType, String informString, int informId,
                               AppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO> callback) {
        // The type string and the numeric informId are sent side by side. informString becomes
        // body.content, so the free text and the chosen reason id travel together.
        GetGroupInformActivitesTask.QueryParams queryParams = new GetGroupInformActivitesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupInformActivitesTask.Body body = new GetGroupInformActivitesTask.Body();
        body.mid = mid;
        body.type = informType;
        body.informid = informId;
        body.content = informString;
        VolleyRequestManager.getInstance().execute(async, new GetGroupInformActivitesTask(queryParams, body, callback), null);
    }

    /**
     * The group id goes in the query params. Note the argument order: gid is the only id here,
     * unlike the car methods further down.
     */
    public void getGroupCarsList(boolean async, String gid,
                                 AppServerTaskCallback<GetGroupCarsListTask.QueryParams, Void, GetGroupCarsListTask.ResJO> callback) {
        GetGroupCarsListTask.QueryParams queryParams = new GetGroupCarsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = gid;
        VolleyRequestManager.getInstance().execute(async, new GetGroupCarsListTask(queryParams, callback), null);
    }

    /**
     * Takes the same gid and RequestMembers list as addCircleMember, but sends an AddCarsGroupTask
     * and gets back a plain AppServerResJO.
     */
    public void AddCarGroup(boolean async, String gid, ArrayList<RequestMembers> members,
                            AppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> callback) {
        AddCarsGroupTask.QueryParams queryParams = new AddCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCarsGroupTask.Body body = new AddCarsGroupTask.Body();
        body.gid = gid;
        body.members = members;
        VolleyRequestManager.getInstance().execute(async, new AddCarsGroupTask(queryParams, body, callback), null);
    }

    /** The user's cars in the group, for their message settings. */
    public void getQueryInfoSetting(boolean async, String gid,
                                    AppServerTaskCallback<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> callback) {
        // The group id is sent in the query params, and the request carries no body.
        GetUserCarGroupMessageTask.QueryParams queryParams = new GetUserCarGroupMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = gid;
        VolleyRequestManager.getInstance().execute(async, new GetUserCarGroupMessageTask(queryParams, callback), null);
    }

    /**
     * The flag is fixed to true, and only the group id is added to the query params.
     */
    public void getGroupMember(String gid,
                               AppServerTaskCallback<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> callback) {
        GetGroupMemberTask.QueryParams queryParams = new GetGroupMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = gid;
        VolleyRequestManager.getInstance().execute(true, new GetGroupMemberTask(queryParams, callback), null);
    }

    /** role: 1 member, 2 admin, 3 owner. */
    public void setGroupMemberRole(String gid, String mid, int role,
                                   AppServerTaskCallback<SetGroupMemberRoleTask.QueryParams, SetGroupMemberRoleTask.BodyJO, AppServerResJO> callback) {
        // The role number is sent as given, with no range check here. For example, role 2 with a
        // member's mid asks to make that member an admin.
        SetGroupMemberRoleTask.QueryParams queryParams = new SetGroupMemberRoleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SetGroupMemberRoleTask.BodyJO body = new SetGroupMemberRoleTask.BodyJO();
        body.gid = gid;
        body.mid = mid;
        body.role = role;
        VolleyRequestManager.getInstance().execute(true, new SetGroupMemberRoleTask(queryParams, body, callback), null);
    }

    /**
     * Like AddCarGroup, but the response is the task's own ResJO rather than AppServerResJO.
     */
    public void addCircleMember(boolean async, String gid, ArrayList<RequestMembers> members,
                                AppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO,
                                        AddCircleMemberTask.ResJO> callback) {
        AddCircleMemberTask.QueryParams queryParams = new AddCircleMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        AddCircleMemberTask.BodyJO body = new AddCircleMemberTask.BodyJO();
        body.gid = gid;
        body.members = members;
        VolleyRequestManager.getInstance().execute(async, new AddCircleMemberTask(queryParams, body, callback), null);
    }

    /** Takes my car out of the circle. */
    public void exitCarGroup(boolean async, String carId, String gid,
                             AppServerTaskCallback<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> callback) {
        // The parameters come as carId then gid, while the body fields are set gid then cid. Both
        // are Strings, so callers that swap them still compile and send the wrong ids.
        DeleteCarsGroupTask.QueryParams queryParams = new DeleteCarsGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        DeleteCarsGroupTask.Body body = new DeleteCarsGroupTask.Body();
        body.gid = gid;
        body.cid = carId;
        VolleyRequestManager.getInstance().execute(async, new DeleteCarsGroupTask(queryParams, body, callback), null);
    }

    /**
     * As in exitCarGroup, carId comes before gid, and both are plain Strings.
     */
    public void getCircleCarPermission(boolean async, String carId, String gid,
                                       AppServerTaskCallback<GetCircleCarPermissionTask.QueryParams, Void,
                                               GetCircleCarPermissionTask.ResJO> callback) {
        GetCircleCarPermissionTask.QueryParams queryParams = new GetCircleCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Both ids go in the query params here. updateCarPermission instead puts the same two ids
        // in its body.
        queryParams.carId = carId;
        queryParams.groupId = gid;
        VolleyRequestManager.getInstance().execute(async, new GetCircleCarPermissionTask(queryParams, callback), null);
    }

    public void updateCarPermission(boolean async, String carId, String gid, CarPermission rights,
                                    AppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO,
                                            AppServerResJO> callback) {
        // The user and session ids stay in the query params, while the car, group and rights go in
        // the body.
        UpdateCarPermissionTask.QueryParams queryParams = new UpdateCarPermissionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateCarPermissionTask.BodyJO body = new UpdateCarPermissionTask.BodyJO();
        body.gid = gid;
        body.cid = carId;
        // The CarPermission object is assigned by reference as the rights field of the body.
        body.rights = rights;
        VolleyRequestManager.getInstance().execute(async, new UpdateCarPermissionTask(queryParams, body, callback), null);
    }

    /** The chat group of id by type ("1" a friend's one-to-one, "2" a car's, "3"/"8" a merchant's/public account's). */
    public void getGroup(boolean async, String id, String type,
                         AppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> callback) {
        // Unlike most methods, the id and type go in a body even though this request reads data;
        // no QueryParams field carries them.
        GetGroupTask.QueryParams queryParams = new GetGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetGroupTask.BodyJO body = new GetGroupTask.BodyJO();
        body.id = id;
        body.type = type;
        // The async flag is the caller's, and the type string is sent as given, with no check
        // here.
        VolleyRequestManager.getInstance().execute(async, new GetGroupTask(queryParams, body, callback), null);
    }
}
