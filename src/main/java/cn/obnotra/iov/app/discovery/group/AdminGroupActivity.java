/*
 * Group administration screen. Its switches and labels start from the GroupInfo passed in the
 * intent. Each switch or dialog choice sends one single-field edit request through
 * updateGroupInfo. The member management buttons open the same member manager screen with a
 * different numeric mode. A switch keeps its new state whether or not the request succeeds, and a
 * failure only shows a toast. The public-search switch is guarded: it is reverted unless the
 * user's role check passes and, when being turned on, the user has a bound car.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminGroupActivity extends BaseActivity {
    @BindView(R.id.text_group_team)
    CheckBox mGroupTeam;
    @BindView(R.id.text_group_dian_xi)
    CheckBox switchFiring;
    @BindView(R.id.text_group_edit_on)
    CheckBox mTextGroupCheck;
    @BindView(R.id.add_group_verify)
    TextView AddGroupVerify;
    /**
     * Built on the first click of the verify button and then reused for later clicks.
     */
    private CommonActionDialog mGasnoChooseDialog;
    /**
     * Read from the intent in init. Every handler here uses it, so the intent must carry group
     * info.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    @BindView(R.id.button_group_edit_transfer)
    WithImageButton mGroupTransferBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_group);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.admin_group));
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1120010"};
    }

    @OnClick(R.id.button_group_edit_info)
    void startGroupEdit() {
        ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, mPageInfo);
    }

    private void init() {
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        // The label text comes from getIdString, which shows unknown needcheck values with the
        // same text as 1.
        AddGroupVerify.setText(getIdString(mGroupInfo.needcheck));
        // dxhuo_switch must be exactly 1, while ispublic and gx_switch count any nonzero value as
        // on.
        switchFiring.setChecked(mGroupInfo.dxhuo_switch == 1);
        mTextGroupCheck.setChecked(mGroupInfo.ispublic != 0);
        mGroupTeam.setChecked(mGroupInfo.gx_switch != 0);
        // The transfer button is visible only when isMonster() is true.
        if (mGroupInfo.isMonster()) {
            ViewUtils.visible(mGroupTransferBtn);
        } else {
            ViewUtils.gone(mGroupTransferBtn);
        }

    }

    @OnClick(R.id.button_group_edit_remove)
    void goDelMember() {
        // This call and the other two member-manager calls differ only in the mode value they pass
        // (2, 3 or 4).
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid,
                2, mGroupInfo.role, mPageInfo);
    }

    @OnClick(R.id.button_group_edit_manager)
    void startSettingAdmin() {
        ActivityNavDiscovery.getInstance()
                .startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 3, mGroupInfo.role, mPageInfo);
    }

    @OnClick(R.id.button_group_add_group)
    void startAddGroupVerify() {
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            final String[] strings = getResources().getStringArray(R.array.group_select_permission);
            // strings and nums are paired by index. The label at a position is shown, and the
            // value at that position is sent, so both arrays must have the same order and length.
            final String[] nums = getResources().getStringArray(R.array.group_need_check);

            for (int i = 0; i < strings.length; i++) {
                fontColorList.add(new ActionDialogAdapter.FontColor(strings[i]));
            }

            mGasnoChooseDialog.addDialogContent(fontColorList);
            mGasnoChooseDialog
                    .addOnClickListener(new RecyclerItemClickListener() {

                        @Override
                        public void onRecyclerItemClick(int position) {
                            if (mGasnoChooseDialog.isShowing()) {
                                mGasnoChooseDialog.dismiss();
                            }

                            // position is the clicked row in the dialog, which was built from
                            // strings, so it indexes both arrays.
                            final String checkStr = nums[position];
                            final String descript = strings[position];
                            AddGroupVerify.setText(descript);

                            // The label is updated before the request. mGroupInfo.needcheck is not
                            // changed locally.
                            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                                    .groupId(mGroupInfo.gid)
                                    .groupCheck(checkStr), null);
                        }
                    });
        }
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.text_group_edit_on)
    void setIsSearch() {
        // By the time this click handler runs, the CheckBox has already toggled its state.
        // Flipping it back here undoes the user's tap.
        if (!mGroupInfo.isMonster()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_only_monster));
            mTextGroupCheck.setChecked(!mTextGroupCheck.isChecked());
        } else if (!CarData.getInstance(mActivity).haveBindCar(getUserIdOrEmpty()) && mTextGroupCheck.isChecked()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_bind_box));
            mTextGroupCheck.setChecked(!mTextGroupCheck.isChecked());
        } else {

            // The checked state after the toggle is the state the server should store.
            final String publicValue = mTextGroupCheck.isChecked() ? "1" : "0";

            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                            .groupId(mGroupInfo.gid)
                            .groupPublic(publicValue), null
            );
            // Making the group public also forces the verify mode to 2, through a second
            // independent request. The two requests may finish in either order.
            if (mTextGroupCheck.isChecked()) {
                AddGroupVerify.setText(getIdString(2));
                updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                        .groupId(mGroupInfo.gid)
                        .groupCheck("2"), null);
            }
        }
    }

    @OnClick(R.id.text_group_team)
    void setIsTeam() {
        // No role check here, unlike setIsSearch. The new checked state is sent as is.
        final String gxValue = mGroupTeam.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                .groupId(mGroupInfo.gid)
                .groupGxSwitch(gxValue), null);
    }

    /**
     * Maps 1, 2 and 3 to their labels. Any other value, for example 0, falls through to the same
     * text as 1.
     */
    private String getIdString(int needCheck) {
        String result;
        switch (needCheck) {
            case 1:
                result = getString(R.string.group_editor_check_every);
                break;
            case 2:
                result = getString(R.string.group_editor_check_need);
                break;
            case 3:
                result = getString(R.string.group_editor_check_no);
                break;
            default:
                result = getString(R.string.group_editor_check_every);
                break;
        }
        return result;
    }

    @OnClick(R.id.text_group_dian_xi)
    void goGroupDX() {
        final String dxValue = switchFiring.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                .groupId(mGroupInfo.gid)
                .groupDX(dxValue), null
        );
    }

    /**
     * callBack may be null, and every caller here passes null. So success is silent, and failure
     * or error only shows a toast.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body, final UpdateGroupInfoCallBack callBack) {
        GroupWebService.getInstance().editGroupInfo(body,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {

                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                            EditGroupInfoTask.ResJO resJO) {
                        if (callBack != null) {
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                            EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                        if (callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports the activity destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.button_group_edit_change)
    void isChangeGroupMaster() {
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid,
                4, mGroupInfo.role, mPageInfo);
        // Logs a stats event after opening the member manager in mode 4.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120010001");
    }

    /**
     * Receives true after onSuccess and false after onFailure or onError.
     */
    public interface UpdateGroupInfoCallBack {
        void callBack(boolean isSuccess);
    }
}
