/*
 * Shows one group's profile and routes the user to the screens that view or edit it. Every
 * onResume fetches the group detail into mGroupInfo, and setView redraws the whole page from it,
 * so edits made elsewhere appear on return. Both the layout and each click handler decide from the
 * role number: 1 to 3 counts as a member, 2 or 3 as a manager. Until the first load succeeds
 * mGroupInfo is null, so most handlers do nothing and the message switch flips back. Joining,
 * leaving, the message switch and the header menu send requests and then reload, redraw or close
 * the screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's profile. Members see members, cars, the latest activity, their group card, the
 * do-not-disturb switch and message settings, and can open the chat; managers (admin, owner) can
 * also edit the name, address, tags and intro and open the admin screen. Others see the profile
 * and can join.
 */
public class GroupDetailActivity extends BaseActivity {

    /**
     * Request code for the group card editor opened in startGroupVisitingCard.
     */
    private static final int REQUEST_GROUP_NICK = 2061;
    /**
     * Request code passed along with the group name editor.
     */
    private static final int REQUEST_GROUP_NAME = 2037;
    /**
     * Request code passed along with the description editor.
     */
    private static final int REQUEST_GROUP_SIGN = 2038;

    GroupScrollView mScrollView;
    GroupPullHeadLayout mHeadLayout;
    SquareImageView mBackgroundImg;
    LinearLayout mGroupNameView;
    TextView mGroupName;
    ImageView mGroupNameArrow;
    TextView mGroupNumber;
    LinearLayout mLinGroupMember;
    TextView mGroupNumberMan;
    TextView mGroupNumberWoman;
    ImageView mMemberArrowIcon;
    GroupShowMemberView mMemberView;
    LinearLayout mLinGroupCar;
    TextView mGroupCarNum;
    GroupShowMemberView mCarsView;
    ImageView mCarArrowIcon;
    LinearLayout mLinGroupActivity;
    TextView mGroupActTitle;
    TextView mGroupActTime;
    TextView mGroupActAdd;
    TextView mGroupActNum;
    RelativeLayout mLinGroupAddress;
    TextView mGroupAddress;
    ImageView mAddressArrow;
    RelativeLayout mGroupAdmin;
    LinearLayout mGroupVisitingCard;
    TextView mGroupCardTxt;
    CheckBox mGroupMsgDisturb;
    RelativeLayout mGroupTags;
    GridViewNoVScroll mGroupTagShowView;
    ImageView mTagArrow;
    LinearLayout mGroupDesc;
    TextView mGroupSign;
    ImageView mSignArrow;
    LinearLayout mGroupData;
    TextView mGroupDataAct;
    TextView mGroupDataUser;
    TextView mGroupCreate;
    LinearLayout mLinGroupCompany;
    WithImageButton mLinJoinGroup;
    GroupCompanyShowView mGroupCompanyShowView;
    RelativeLayout mMainLayout;
    RelativeLayout mDataLayout;
    LinearLayout mNotJoinLayout;
    LinearLayout mNotJoinTagLayout;
    GridViewNoVScroll mNotJoinGroupTag;
    LinearLayout mNotJoinSignLayout;
    TextView mNotJoinSign;
    LinearLayout mJoinLayout;

    /**
     * Id read once from the intent in onCreate; every request and navigation here uses it.
     */
    private String mGroupId;
    /**
     * Last successfully loaded detail; null before the first load, and replaced whole on each
     * reload.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private ViewTipModule mViewTipModule;
    /**
     * Built on first use in showDialog and reused; its item list is rebuilt each time.
     */
    private CommonActionDialog mMenuDialog;
    /**
     * String resource ids of the menu entries in shown order; each id is both the label and the
     * action key, so a menu position maps straight to its action.
     */
    private final List<Integer> mMenuActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.group_info));
        setRightIcon(R.drawable.friend_home_more_btn);
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        // The callback hands the tip module loadData as its way to fetch the data again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadData();
            }
        });
        // Decides whether pull-up and pull-down may start by asking the default handler about
        // mScrollView's content.
        mHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkContentCanBePulledUp(frame, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout frame) {
                return PtrDefaultHandler.checkCanDoRefreshDown(frame, mScrollView);
            }
        });
    }

    /** Reloaded on each return, so edits made on the other screens show. */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request itself; the first load comes from here, since onResume always
        // follows onCreate.
        loadData();
    }

    /**
     * Fetches the detail; a success with no result, or a failure other than 9998, shows the fail
     * state, and a network error shows it with a different code.
     */
    private void loadData() {
        GroupWebService.getInstance().getGroupDetail(mGroupId,
                new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                        // A successful response without a result is handled like a failure, and
                        // mGroupInfo keeps its old value.
                        if (resJO.result == null) {
                            mViewTipModule.showFailState("error_1");
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        // Stored before setView, which reads the detail and the role from this
                        // field.
                        mGroupInfo = resJO.result;
                        setView();
                    }

                    @Override
                    public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void aVoid, GetGroupDetailTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        // 9998: the group is gone.
                        if (resJO != null && resJO.getError() == 9998) {
                            finish();
                        } else {
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Role 1, 2 or 3 counts as a member; 0, negatives, 4 and up, or no data at all do not.
     */
    private boolean isJoined() {
        return mGroupInfo != null && mGroupInfo.role >= 1 && mGroupInfo.role <= 3;
    }

    /**
     * Manager roles 2 and 3 are a subset of the member roles, so a manager always also passes
     * isJoined.
     */
    private boolean isManager() {
        return mGroupInfo != null && (mGroupInfo.role == 2 || mGroupInfo.role == 3);
    }

    /**
     * Rebuilds every part of the page from mGroupInfo, showing or hiding each row by role and by
     * whether its data is present; it runs after each successful load.
     */
    private void setView() {
        GetGroupDetailTask.GroupInfo info = mGroupInfo;
        boolean joined = isJoined();
        boolean manager = isManager();
        ImageLoaderHelper.displayAlbumBg(info.gback, mBackgroundImg);
        mGroupName.setText(info.gname);
        mGroupNumber.setText(info.gnumber);
        // Edit arrows and the admin row appear only for managers, and their click handlers also
        // act only for managers.
        showIf(manager, mGroupNameArrow, mAddressArrow, mTagArrow, mSignArrow, mGroupAdmin);
        // Members get the joined layout and the arrows into the member and car lists; non-members
        // get the other layout instead.
        showIf(joined, mJoinLayout, mMemberArrowIcon, mCarArrowIcon);
        showIf(!joined, mNotJoinLayout);

        mGroupNumberMan.setText(getString(R.string.group_sex_num, info.male));
        mGroupNumberWoman.setText(getString(R.string.group_sex_num, info.fmale));
        // Only each member's picture, and below each car's picture, goes to the preview strips; a
        // null list gives an empty strip.
        List<String> memberPics = new ArrayList<>();
        if (info.gmember != null) {
            for (GetGroupDetailTask.GroupMember member : info.gmember) {
                memberPics.add(member.upic);
            }
        }
        mMemberView.setPhotos(memberPics, false);
        mGroupCarNum.setText(getString(R.string.group_car_num, info.gcarnum));
        List<String> carPics = new ArrayList<>();
        if (info.gcar != null) {
            for (GetGroupDetailTask.GroupCar car : info.gcar) {
                carPics.add(car.cpic);
            }
        }
        mCarsView.setPhotos(carPics, true);

        GetGroupDetailTask.Activity act = info.new_activities;
        // An activity id of 0 or an empty title counts as no activity, and the row is hidden.
        if (act != null && act.actid != 0 && MyTextUtils.isNotEmpty(act.title)) {
            ViewUtils.visible(mLinGroupActivity);
            mGroupActTitle.setText(act.title);
            mGroupActTime.setText(MyDateUtils.toActivityTime(act.stime, act.etime));
            mGroupActAdd.setText(act.addr);
            mGroupActNum.setText(getString(R.string.activity_participant_number, act.applycnt));
        } else {
            ViewUtils.gone(mLinGroupActivity);
        }

        // Managers see the address row even when it is empty, so they still have the row to edit
        // from; tags and description below follow the same rule.
        showIf(MyTextUtils.isNotEmpty(info.glocation) || manager, mLinGroupAddress);
        mGroupAddress.setText(info.glocation);
        // An unset group card shows the not-set text rather than an empty line.
        mGroupCardTxt.setText(MyTextUtils.isNotEmpty(info.nickname) ? info.nickname : getString(R.string.not_set_group_card));
        // Checked only for remind value 1; any other value leaves the switch off.
        mGroupMsgDisturb.setChecked(info.remind == 1);

        boolean hasTags = info.glabel != null && !info.glabel.isEmpty();
        // Both tag grids get their own adapter over the same label list, even when it is null or
        // empty.
        mGroupTagShowView.setAdapter(new GroupLabelAdapter(info.glabel));
        mNotJoinGroupTag.setAdapter(new GroupLabelAdapter(info.glabel));
        showIf(hasTags || manager, mGroupTags);
        // The non-member views show tags and the description only when present, with no manager
        // exception.
        showIf(hasTags, mNotJoinTagLayout);
        mGroupSign.setText(info.gdes);
        mNotJoinSign.setText(info.gdes);
        showIf(MyTextUtils.isNotEmpty(info.gdes) || manager, mGroupDesc);
        showIf(MyTextUtils.isNotEmpty(info.gdes), mNotJoinSignLayout);

        mGroupDataAct.setText(String.valueOf(info.activities_times));
        mGroupDataUser.setText(String.valueOf(info.participant_count));
        // create_date is in seconds; 1000L makes the product a long, so e.g. 1,600,000,000 seconds
        // becomes 1,600,000,000,000 ms without overflowing int.
        mGroupCreate.setText(TimeUtils.getDate(info.create_date * 1000L, "yyyy-MM-dd"));

        // The merchant row needs both isMonster and a non-empty merchant list; otherwise it is
        // hidden.
        if (info.isMonster() && info.relate_merchant != null && !info.relate_merchant.isEmpty()) {
            ViewUtils.visible(mLinGroupCompany);
            mGroupCompanyShowView.setData(info.relate_merchant);
            mGroupCompanyShowView.setOnMerchantClick(new GroupCompanyShowView.OnMerchantClick() {
                @Override
                public void onClick(String merchantId, String merchantName) {
                    ActivityNav.publicAccount().startPublicDetailActivity(mActivity, merchantId, merchantName, mPageInfo);
                }
            });
        } else {
            ViewUtils.gone(mLinGroupCompany);
        }
        // The same button reads send message for members and join for others; goGroupSend picks
        // its action by the same test.
        mLinJoinGroup.setButtonText(getString(joined ? R.string.group_send_message : R.string.group_join));
    }

    /**
     * Applies one visibility to all the given views, so grouped rows always switch together.
     */
    private static void showIf(boolean show, View... views) {
        if (show) {
            ViewUtils.visible(views);
        } else {
            ViewUtils.gone(views);
        }
    }

    void startGroupEdit() {
        if (isManager()) {
            // Opens the name editor with the current name and the name request code.
            ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(mActivity, mGroupId, REQUEST_GROUP_NAME,
                    mGroupInfo.gname, true, mPageInfo);
        }
    }

    /**
     * The member list opens only for members, matching the arrow that setView shows.
     */
    void goMember() {
        if (isJoined()) {
            ActivityNav.chat().startCircleMembers(mActivity, mGroupId, mPageInfo);
        }
    }

    /**
     * The car list likewise opens for members only.
     */
    void goCar() {
        if (isJoined()) {
            ActivityNavDiscovery.getInstance().startGroupCarsActivity(mActivity, mGroupId, mPageInfo);
        }
    }

    void goActivity() {
        // Null-safe because a tap can arrive before the first load.
        GetGroupDetailTask.Activity act = mGroupInfo == null ? null : mGroupInfo.new_activities;
        // An activity id of 0 means there is no activity, so nothing opens.
        if (act != null && act.actid != 0) {
            ActivityNav.discovery().startActivityIntro(mActivity, act.actid, act.acttype, mPageInfo);
        }
    }

    /** The group's activities row opens its latest activity. */
    void goActivityList() {
        goActivity();
    }

    void startGroupAddress() {
        if (isManager()) {
            ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, mGroupId, mPageInfo);
        }
    }

    /**
     * The admin screen receives the whole loaded detail, not just the id.
     */
    void goRight() {
        if (isManager()) {
            ActivityNavDiscovery.getInstance().startAdminGroupActivity(mActivity, mGroupInfo, mPageInfo);
        }
    }

    /** Edits the user's card (name) in this group. */
    void startGroupVisitingCard() {
        if (isJoined()) {
            Intent intent = new Intent(mActivity, CommonItemUserEditActivity.class);
            // The editor gets the group id, the request code both as an extra and in
            // startActivityForResult, and the sync flag.
            IntentExtra.setGroupId(intent, mGroupId);
            IntentExtra.setRequestCode(intent, REQUEST_GROUP_NICK);
            IntentExtra.setContent(intent, mGroupInfo.nickname);
            // Also passes the user's own profile nickname alongside the current group card.
            IntentExtra.setNickname(intent, getAppHelper().getUserInfoData().getMyInfo(getUserIdOrEmpty()).getNickname());
            IntentExtra.setIsNeedSync(intent, true);
            IntentExtra.setPageInfo(intent, mPageInfo);
            startActivityForResult(intent, REQUEST_GROUP_NICK);
        }
    }

    /** The box has already toggled; a refused change puts it back. */
    void switchMsgNotification() {
        // A non-member's tap is undone at once, since no request is sent.
        if (!isJoined()) {
            mGroupMsgDisturb.setChecked(!mGroupMsgDisturb.isChecked());
            return;
        }
        // The box's new state is what gets sent: checked sends 1, the same value setView reads
        // back as checked.
        ChatWebService.getInstance().setCircleMsgRemind(true, mGroupId, mGroupMsgDisturb.isChecked() ? 1 : 0,
                new MyAppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO body,
                                          AppServerResJO resJO) {
                        // On success the group info and members are fetched again through their
                        // shared callback; the page itself is not redrawn here.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams queryParams, SetCircleMsgRemindTask.ReqBodyJO body,
                                          AppServerResJO resJO) {
                        // Flips the box back to its state before the tap, since the change was
                        // refused.
                        mGroupMsgDisturb.setChecked(!mGroupMsgDisturb.isChecked());
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mGroupMsgDisturb.setChecked(!mGroupMsgDisturb.isChecked());
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void startGroupTag() {
        if (isManager()) {
            // Passes the current labels so the editor starts from them.
            ActivityNavDiscovery.getInstance().startGroupEditTagActivity(mActivity, mGroupId, mGroupInfo.glabel, mPageInfo);
        }
    }

    void startGroupSign() {
        if (isManager()) {
            // Opens the description editor with the current text and REQUEST_GROUP_SIGN.
            ActivityNavDiscovery.getInstance().startUpdateGroupDesc(mActivity, mGroupId, mGroupInfo.gdes, true,
                    mPageInfo, REQUEST_GROUP_SIGN);
        }
    }

    void startCarMsgSet() {
        // Car message settings are for members only.
        if (isJoined()) {
            ActivityNavDiscovery.getInstance().startGroupCarMsgSettingActivity(mActivity, mGroupId, mPageInfo);
        }
    }

    void showGroupQRCodePage() {
        // Needs loaded data, because the QR code page takes the code, name, picture and number
        // from it.
        if (mGroupInfo != null) {
            ActivityNav.qrcode().startGroupQRCodePage(mActivity, mPageInfo, mGroupInfo.qrcode, mGroupInfo.gname,
                    mGroupInfo.gpic, mGroupInfo.gnumber);
        }
    }

    /** Members open the chat; others join, with a message when the group checks who joins. */
    void goGroupSend() {
        // Ignores taps until the detail has loaded.
        if (mGroupInfo == null) {
            return;
        }
        if (isJoined()) {
            ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", mPageInfo);
        } else if (mGroupInfo.needcheck == 2) {
            ActivityNavDiscovery.getInstance().startJoinGroupActivity(mActivity, mGroupId, mPageInfo);
        } else {
            joinGroup();
        }
    }

    private void joinGroup() {
        mBlockDialog.show();
        // The blocking dialog covers the request, and all three outcomes dismiss it.
        GroupWebService.getInstance().joinGroup(mGroupId,
                new MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success with no result only closes the dialog and leaves the page
                        // unchanged.
                        if (resJO.result == null) {
                            return;
                        }
                        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                            ToastUtils.showSuccess(mActivity, resJO.result.tip);
                        }
                        // flag 1 opens the chat right away; the page reloads either way, so the
                        // new role shows.
                        if (resJO.result.flag == 1) {
                            ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", mPageInfo);
                        }
                        loadData();
                    }

                    @Override
                    public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The header menu: invite friends and leave (members, not the owner), report. */
    void showDialog() {
        if (mGroupInfo == null) {
            return;
        }
        // The dialog and its click listener are made once; the listener reads mMenuActions at
        // click time, so it follows each rebuild.
        if (mMenuDialog == null) {
            mMenuDialog = new CommonActionDialog(mActivity);
            mMenuDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // Dismissed before acting, so the next screen or the confirm dialog does not
                    // open over it.
                    mMenuDialog.dismiss();
                    onMenuClick(mMenuActions.get(position));
                }
            });
        }
        // Order: invite for members, report for everyone, leave for members unless isMonster; e.g.
        // a plain member sees three entries, a non-member only report.
        mMenuActions.clear();
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        if (isJoined()) {
            mMenuActions.add(R.string.group_invite_friends);
        }
        mMenuActions.add(R.string.groups_inform);
        if (isJoined() && !mGroupInfo.isMonster()) {
            mMenuActions.add(R.string.group_exit);
        }
        for (int action : mMenuActions) {
            items.add(new ActionDialogAdapter.FontColor(getString(action)));
        }
        mMenuDialog.addDialogContent(items);
        mMenuDialog.show();
    }

    /**
     * Anything other than invite or report is the leave entry, the only other action showDialog
     * adds.
     */
    private void onMenuClick(int action) {
        if (action == R.string.group_invite_friends) {
            ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity,
                    GroupInvitedMemberActivity.VALUE_INVITED_TYPE_DETAIL, mGroupInfo, mPageInfo);
        } else if (action == R.string.groups_inform) {
            ActivityNavDiscovery.getInstance().startGroupInformActivity(mActivity, mGroupId, mPageInfo);
        } else {
            // Leaving asks for confirmation first.
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.group_exit_confirm),
                    getString(R.string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                exitGroup();
                            }
                        }
                    });
        }
    }

    private void exitGroup() {
        mBlockDialog.show();
        // Removes the current user from the group; on success this screen closes.
        ChatWebService.getInstance().delCircleMember(true, mGroupId, getUserIdOrEmpty(), 1,
                new MyAppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DelCircleMemberTask.QueryParams queryParams, DelCircleMemberTask.ReqBodyJO body,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // Closes without reloading, since the user is no longer a member.
                        finish();
                    }

                    @Override
                    public void onFailure(DelCircleMemberTask.QueryParams queryParams, DelCircleMemberTask.ReqBodyJO body,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
