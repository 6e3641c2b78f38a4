/*
 * Static helpers for a group's team, which is its location sharing. getGroupTeamStatus asks the
 * server for the team state of several groups and hands the list to a callback. Both create
 * methods go through createTeam, which on success opens the group's team map and closes the picker
 * screens. A BlockDialog, when given, is shown before a request and dismissed on success, failure
 * and error. showTeamSharePlat only starts the circle picker.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.share.ShareSelectTimeActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Team (location sharing) helpers of the groups.
 */
public class TeamUtils {

    /**
     * Asks the server for the team state of the groups and hands the list to the callback; the
     * block dialog, when given, is shown meanwhile and a failure is told by a toast.
     */
    public static void getGroupTeamStatus(final Activity activity, final BlockDialog blockDialog,
                                          List<String> gids, final TeamStatusCallback callback) {
        // With no ids, no request is made and the callback is never called.
        if (gids == null || gids.isEmpty()) {
            return;
        }
        if (blockDialog != null) {
            blockDialog.show();
        }
        // A fresh copy of the ids is passed, so later changes to the caller's list don't reach the
        // request.
        GroupWebService.getInstance().getGroupTeamStatus(true, new ArrayList<>(gids),
                new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO,
                                          GroupTeamStatusTask.ResJO resJO) {
                        dismiss();
                        // With no callback or a reply without a result, nothing is reported, but
                        // the dialog is still closed.
                        if (callback != null && resJO.result != null) {
                            callback.teamStatus(resJO.result.gids);
                        }
                    }

                    @Override
                    public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO,
                                          GroupTeamStatusTask.ResJO resJO) {
                        dismiss();
                        // Failures are toasted only when a dialog was given. A query without a
                        // dialog fails silently.
                        if (blockDialog != null) {
                            ToastUtils.showFailure(activity, resJO);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismiss();
                        if (blockDialog != null) {
                            ToastUtils.showError(activity);
                        }
                    }

                    private void dismiss() {
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Opens the team picker (a recent chat, a followed circle or a new circle) for sharing the
     * car's position; isFinish also closes the calling screen.
     */
    public static void showTeamSharePlat(Activity activity, String carId, boolean isFinish, PageInfo pageInfo) {
        // An explicit page info wins; otherwise the calling BaseActivity's own is used, and any
        // other activity gives null.
        ActivityNav.chat().startSelectCircleForTeam(activity, carId, pageInfo != null ? pageInfo
                : activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null);
        // The picker is started before the caller finishes.
        if (isFinish) {
            activity.finish();
        }
    }

    /** Starts a team in the existing group, led by the car, and opens the group on its team map. */
    public static void createTeamForExistGroup(Activity activity, BlockDialog blockDialog, String groupId, String carId) {
        // An existing group is given by groupId and carId with no member list;
        // createTeamForCreatGroup passes only members.
        createTeam(activity, blockDialog, groupId, carId, null);
    }

    /** Starts a team in a new circle of the given members and opens it on its team map. */
    public static void createTeamForCreatGroup(Activity activity, BlockDialog blockDialog, ArrayList<TeamCreateRequest> members) {
        createTeam(activity, blockDialog, null, null, members);
    }

    private static void createTeam(final Activity activity, final BlockDialog blockDialog, String groupId, String carId,
                                   ArrayList<TeamCreateRequest> members) {
        if (blockDialog != null) {
            blockDialog.show();
        }
        UserWebService.getInstance().createTeam(groupId, carId, members,
                new MyAppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO,
                                          CreateTeamTask.ResJO resJO) {
                        dismiss();
                        // Without a gid in the result there is no group to open, so the call ends
                        // quietly after closing the dialog.
                        if (resJO.result == null || MyTextUtils.isBlank(resJO.result.gid)) {
                            return;
                        }
                        PageInfo pageInfo = activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null;
                        // When the server sends no group type, "6" is passed instead.
                        ActivityNav.chat().startCircleChatStartMap(activity, resJO.result.gid,
                                MyTextUtils.isBlank(resJO.result.gtype) ? "6" : resJO.result.gtype, pageInfo);
                        // The pickers close; a chat that started the team stays under the team map.
                        if (activity instanceof SelectCircleForTeamActivity || activity instanceof ShareSelectTimeActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO,
                                          CreateTeamTask.ResJO resJO) {
                        dismiss();
                        // Unlike the status query, creating a team always shows a toast when it
                        // fails.
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismiss();
                        ToastUtils.showError(activity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // A destroyed BaseActivity refuses the reply, so none of these callbacks
                        // run, including the dismiss. Any other activity always accepts it.
                        return !(activity instanceof BaseActivity) || !((BaseActivity) activity).isDestroyedCompat();
                    }

                    private void dismiss() {
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }
                });
    }
}
