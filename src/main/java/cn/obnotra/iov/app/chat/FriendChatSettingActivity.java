/*
 * Shows the settings page for a chat with one friend, identified by a group id taken from the
 * launching intent. On create it requests the group's info and members. The success callback
 * stores the group detail, picks the first member who is not the current user as the friend, and
 * fills in the avatar, the name and the reminder checkbox. The reminder checkbox and the friend
 * detail entry check whether that loaded state has arrived, while clearing history and adding a
 * friend use only the group id. ViewTipModule shows success or failure states, and its callback
 * calls getMemberList again.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendChatSettingActivity extends BaseActivity {

    @BindView(R.id.user_head_icon)
    CircularImage mFriendHeadIcon;
    @BindView(R.id.friend_name)
    TextView mFriendName;
    @BindView(R.id.check_btn)
    CheckBox mCheckBox;
    @BindView(R.id.edit_car_data_layout)
    ScrollView mDataLayout;
    @BindView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;

    /**
     * Group id read from the intent in onCreate; every request and the local message deletion use
     * it.
     */
    private String mGroupId;
    /**
     * Null until the first successful load, and setRemindBtn refuses to send a request while it is
     * null.
     */
    private GetGroupInfoAndMemberTask.ResJO.Result mCircleDetail;

    /**
     * The other chat member. It stays null until a load returns a member who is not the current
     * user, and it keeps its old value if a later load finds none.
     */
    private GetGroupInfoAndMemberTask.ResJO.Member friend;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_chat_setting_activity);

        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);
        mGroupId = IntentExtra.getGroupId(getIntent());

        getMemberList();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMemberList();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1110002"};
    }

    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (result != null) {
                    mCircleDetail = result.result;
                    mViewTipModule.showSuccessState();
                    ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> members = mCircleDetail.members;
                    // Picks the first member whose mid is not the current user's. With an empty
                    // list, or with only the user present, friend is left unchanged.
                    for (GetGroupInfoAndMemberTask.ResJO.Member member : members) {
                        if (!getAppHelper().isMyself(member.mid)) {
                            friend = member;
                            break;
                        }
                    }
                    //加载头像
                    ImageLoaderHelper.cancelDisplayTask(mFriendHeadIcon);
                    mFriendHeadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
                    if (friend != null) {
                            ImageLoaderHelper.displayAvatar(friend.path, mFriendHeadIcon);

                    }
                    if (friend != null) {
                        String name;
                        // The remark is preferred as the display name; an empty or null remark
                        // falls back to the nickname.
                        if (TextUtils.isEmpty(friend.remark)) {
                            name = friend.nickname;
                        } else {
                            name = friend.remark;
                        }
                        mFriendName.setText(name);
                    }

                    // The server sends remind as a string; only "1" checks the box, and any other
                    // value leaves it unchecked.
                    mCheckBox.setChecked((mCircleDetail.remind.equals("1") ? true : false));

                } else {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so results are not applied to
                // released views.
                return !isDestroyedCompat();

            }
        });
    }

    /**
     * When this runs, the CheckBox has already flipped its own state, so isChecked is the value
     * the user asked for.
     */
    @OnClick(R.id.check_btn)
    public void setRemindBtn() {
        if (mCircleDetail == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.get_inform_from_friend_fail_retry));
            // Without loaded group detail nothing is sent, and the box is flipped back to undo the
            // user's tap.
            mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
            return;
        }
        // Checked sends 1 and unchecked sends 0; for example, tapping an unchecked box makes
        // isChecked true and sends 1.
        int remind = 0;
        if (mCheckBox.isChecked() == true) {
            remind = 1;
        }
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, remind, new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {

            }

            @Override
            public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO reqBodyJO, AppServerResJO appServerResJO) {
                // On a server failure or a transport error the box is flipped back, so it again
                // shows the setting that was in place before the tap.
                mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable t) {
                mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.clear_btn)
    public void setClearBtn() {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.if_delete_conversation_not_recover), getString(R.string.confirm),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 equals DialogInterface.BUTTON_POSITIVE, so only that button deletes
                        // anything; every button dismisses the dialog.
                        if (which == -1) {
                            try {
                                // Deletes this group's stored messages for the current user. A
                                // false return and any exception both show the same failure toast.
                                if (getAppHelper().getMessageController().deleteGroupAllMessage(getUserIdOrEmpty(), mGroupId)) {
                                    ToastUtils.showSuccess(mActivity, getString(R.string.delete_success));
                                } else {
                                    ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                                }
                            } catch (Exception e) {
                                ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.btn_add_friend)
    public void setAddFriendBtn() {
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupId, "1", mPageInfo);
    }

    @OnClick(R.id.click_enter_detail)
    public void setFriendDetailBtn(){
        // friend is null until the member list loads with another member, so the user is asked to
        // wait instead of opening a profile without an id.
        if ( friend ==null){
            ToastUtils.show(mActivity,getString(R.string.get_friend_inform_wait));
        } else {
            ActivityNav.user().startUserInfo(mActivity, friend.mid, friend.nickname,true, mPageInfo);
        }
    }
}
