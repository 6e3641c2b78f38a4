/*
 * Hosts one group's chat and team map as two fragments on a single screen and switches between
 * them. onCreate reads the group id, group type and whether to open on the map from the launching
 * intent. The first onResume shows the chosen panel at once; later calls to changeFragment run a
 * two-stage 3D flip of the shared container, swapping the visible layout at the halfway point and
 * restarting map or chat data only when the flip ends. Each resume also reloads the cached group
 * name and requests fresh group info and members. isClickable blocks the header button during a
 * flip, and mIsShowClosePrompt passes join prompts only while the map is set up.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.chat.anim.Rotate3DAnimation;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.peldeno3.R;

public class CircleChatActivity extends BaseActivity {

    /**
     * Fetched from the layout in initView; the other methods call these without null checks, so
     * they must be found by then.
     */
    private TeamMapFragment mTeamMapFragment;
    private CircleChatFragment mCircleChatFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;

    @BindView(R.id.map_layout)
    ViewGroup mMapLayout;

    @BindView(R.id.chat_layout)
    ViewGroup mChatLayout;

    @BindView(R.id.normal_layout)
    ViewGroup mNormalLayout;

    @BindView(R.id.root_layout)
    ViewGroup mRootLayout;

    @BindView(R.id.header_center_title)
    TextView mTitle;
    @BindView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @BindView(R.id.header_fragment)
    LinearLayout mHeaderlayout;

    @BindView(R.id.team_map_voice_header_layout)
    RelativeLayout mTeamMapVoiceHead;

    @BindView(R.id.join_prompt_text)
    TextView mJoinPromptText;

    private String mGroupId;
    private String mGroupType;

    /**
     * Read from the intent; decides which panel the first onResume shows.
     */
    private boolean mIsStartMap;

    /**
     * Never read inside this class; other code reads and sets it through getIsFirstStartMap and
     * setIsFirstStartMap.
     */
    private boolean mIsFirstStartMap = true;

    /**
     * Set by setTeamMapSet and cleared by setChatFragmentSet, so showPrompt forwards join prompts
     * only while the map panel is set up.
     */
    private boolean mIsShowClosePrompt;

    /**
     * True until the first onResume, which shows the starting panel without animation and then
     * clears it.
     */
    private boolean isInitFragment = true;

    /**
     * Cleared when each flip half starts and set again only after the second half ends;
     * setDetailBtn ignores taps in between.
     */
    private boolean isClickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_chat_activity);

        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mIsStartMap = IntentExtra.getIsStartMap(intent);

        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120001"};
    }

    private void initView() {
        setLeftTitle();

        // The fragments are declared in the layout and found by id; a cast fails if an id holds
        // another fragment type.
        mTeamMapFragment = (TeamMapFragment) getFragmentManager().findFragmentById(
                R.id.team_map_frag);
        mCircleChatFragment = (CircleChatFragment) getFragmentManager().findFragmentById(
                R.id.circle_chat_frag);
        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment) getFragmentManager().findFragmentById(
                R.id.play_voice_fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume takes the isInit path with no flip; later panel changes come
        // through changeFragment calls from elsewhere.
        if (isInitFragment) {
            changeFragment(mIsStartMap, isInitFragment);
            isInitFragment = false;
        }
        // The title is set from cache right away, then again once the network reply arrives.
        updateTitle();
        updateGroupInfoAndMember();
    }

    @Override
    protected void showPrompt(String promptTxt, String groupId) {
        // Forwards only when the map panel is set up and the prompt belongs to this screen's
        // group; a null mGroupId drops every prompt.
        if (mIsShowClosePrompt && mGroupId != null && mGroupId.equals(groupId)) {
            mTeamMapFragment.showJoinPrompt(promptTxt, false);
        }
    }

    /**
     * 成员更新
     */
    private void updateGroupInfoAndMember() {
        GroupWebService.getInstance()
                .getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public boolean acceptResp() {
                        // Once the activity is destroyed this returns false, so the reply is not
                        // handled.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams,
                                          Void bodyParams, GetGroupInfoAndMemberTask.ResJO resData) {
                        super.onSuccess(queryParams, bodyParams, resData);
                        // Skips the UI refresh when the activity is already closing.
                        if (!isFinishing()) {
                            updateTitle();
                            mCircleChatFragment.updateTeamData();
                        }
                    }
                });
    }

    public void onCircleCarHeaderLongClick(String carId) {
        mCircleChatFragment.onCircleCarHeaderLongClick(carId
        );
    }

    /**
     * Shows the map when isChangeMapFragment is true, else the chat. With isInit true the swap is
     * immediate: layouts toggled, the outgoing fragment stopped, the incoming one restarted and
     * the header set up. With isInit false the outgoing side is stopped first, then a flip starts
     * (0 to 90 degrees toward the map, 0 to -90 toward the chat) and DisplayViewAnimation
     * completes the switch.
     */
    public void changeFragment(boolean isChangeMapFragment, boolean isInit) {

        mHeaderRightBtn.setVisibility(View.VISIBLE);

        if (isChangeMapFragment) {
            // 上报用户当前功能使用情况(统计为 圈子地图)
            UserWebService.getInstance().sendPointsGrowUp(3, "");
        }

        // 第一次开圈子地图
        if (isInit) {
            if (isChangeMapFragment) {
                // 隐藏聊天Fragment
                ViewUtils.gone(mChatLayout);

                ViewUtils.visible(mNormalLayout, mMapLayout);

                // 地图优化
                mTeamMapFragment.setTeamStatistics();
                mTeamMapFragment.resetStatusIsFrame();
                mTeamMapFragment.restartTeam();
                mTeamMapFragment.changeTitleText();
                // 停止语音播放及聊天参数的设置
                mCircleChatFragment.stopChat();
                setTeamMapSet();

                // 关闭检测器，从地图页面的屏幕保持亮屏由activity控制
                closeDetectorFlag = false;
            } else {
                // 地图优化
                ViewUtils.gone(mMapLayout);

                ViewUtils.visible(mNormalLayout, mChatLayout);

                // 重新开启聊天
                mCircleChatFragment.restartChat();
                mTeamMapFragment.stopTeam();

                // Leaving the map clears the window's keep-screen-on and dismiss-keyguard flags.
                stopScreenOn();

                setChatFragmentSet();

                // 开启检测器，从地图页面的屏幕保持亮屏由activity控制
                closeDetectorFlag = true;
            }
        } else {
            if (isChangeMapFragment) {
                // 地图优化
                mTeamMapFragment.changeTitleText();

                // 停止语音播放及聊天参数的设置
                mCircleChatFragment.stopChat();
                // The chat stops before the flip, but the map restarts only in setEndDataStatus
                // after the second half.
                setRotateAnimation(0, 90, new DisplayViewAnimation(isChangeMapFragment, false));
            } else {
                // The map stops and the screen flags are cleared before the flip; the chat
                // restarts only after it.
                mTeamMapFragment.stopTeam();


                stopScreenOn();

                setRotateAnimation(0, -90, new DisplayViewAnimation(isChangeMapFragment, false));
            }
        }
    }

    private void stopScreenOn(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * 显示成团地图相关参数设置
     */
    private void setTeamMapSet() {
        // The only place that sets mIsShowClosePrompt to true; it also swaps the plain title for
        // the header fragment layout.
        mHeaderRightBtn.setImageResource(R.drawable.header_invite_friend_selector);
        ViewUtils.gone(mTitle);
        ViewUtils.visible(mHeaderlayout);

        mIsShowClosePrompt = true;
    }

    /**
     * 显示聊天相关参数设置
     */
    private void setChatFragmentSet() {
        // Reverses setTeamMapSet: detail icon, plain title shown, join prompts blocked.
        mHeaderRightBtn.setImageResource(R.drawable.circle_chat_head_detail_btn);
        ViewUtils.gone(mHeaderlayout);
        ViewUtils.visible(mTitle);

        mIsShowClosePrompt = false;
    }

    /**
     * 旋转动画
     *
     * @param fromDegress 开始动画的角度
     * @param toDegress   结束动画的角度
     */
    private void setRotateAnimation(float fromDegress, float toDegress,
                                    Animation.AnimationListener listener) {
        // getWidth returns an int, so the halving is integer division before the float cast: a
        // width of 1081 gives a pivot of 540.0. The pivot comes from mRootLayout, while the
        // animation runs on mNormalLayout.
        final float centerX = mRootLayout.getWidth() / 2;
        final float centerY = mRootLayout.getHeight() / 2;

        Rotate3DAnimation rotate3DAnimation = new Rotate3DAnimation(fromDegress, toDegress, centerX,
                centerY, 0.0f, true);

        // Fill-after keeps the end angle after the 200 ms run, so a half ending at 90 degrees
        // stays edge-on until the next half starts.
        rotate3DAnimation.setFillAfter(true);
        rotate3DAnimation.setDuration(200);
        rotate3DAnimation.setInterpolator(new LinearInterpolator());

        rotate3DAnimation.setAnimationListener(listener);

        mNormalLayout.startAnimation(rotate3DAnimation);
    }

    /**
     * 设置动画结束时View的状态
     */
    private void setEndAnimStatus(boolean isChangeMapFragment) {

        // Hides both panels first so exactly one ends up visible, then sets up the header for it.
        ViewUtils.gone(mMapLayout, mChatLayout);

        if (isChangeMapFragment) {
            // 隐藏聊天Fragment
            ViewUtils.visible(mMapLayout);
            // 地图优化
            setTeamMapSet();
        } else {
            ViewUtils.visible(mChatLayout);
            // 聊天参数的设置
            setChatFragmentSet();
        }
    }

    /**
     * 设置动画结束时数据的状态
     */
    private void setEndDataStatus(boolean isChangeMapFragment) {
        // Mirrors the data steps of the isInit branch; changeTitleText, stopChat and stopTeam
        // already ran in changeFragment before the flip.
        if (isChangeMapFragment) {
            // 地图优化
            mTeamMapFragment.setTeamStatistics();
            mTeamMapFragment.resetStatusIsFrame();
            mTeamMapFragment.restartTeam();

            // 关闭检测器，从地图页面的屏幕保持亮屏由activity控制
            closeDetectorFlag = false;
        } else {
            // 重新开启聊天
            mCircleChatFragment.restartChat();

            // 开启检测器，从地图页面的屏幕保持亮屏由activity控制
            closeDetectorFlag = true;
        }
    }

    @OnClick(R.id.header_right_icon)
    void setDetailBtn() {
        if (isClickable) {
            // The action follows whichever panel is visible: the chat's detail action or the map's
            // share.
            if (ViewUtils.isVisible(mChatLayout)) {
                mCircleChatFragment.setDetailBtn();
            } else {
                mTeamMapFragment.shareToOuter();
            }
        }
    }

    /**
     * Drives the two halves of a flip. An instance made with isAnimEnd false swaps the layouts
     * when its half ends and starts the return half with a new instance made with isAnimEnd true;
     * that one restarts the incoming fragment's data and re-enables clicks.
     */
    private class DisplayViewAnimation implements Animation.AnimationListener {

        private boolean isShowMapFragment;

        private boolean isAnimEnd;

        public DisplayViewAnimation(boolean isShowMapFragment, boolean isAnimEnd) {
            this.isShowMapFragment = isShowMapFragment;
            this.isAnimEnd = isAnimEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isClickable = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setEndAnimStatus(isShowMapFragment);

            if (!isAnimEnd) {
                // Switching to the map runs 0 to 90, then -90 to 0, so the panel keeps turning the
                // same way; the chat runs 0 to -90, then 90 to 0.
                float fromDegress = isShowMapFragment ? -90 : 90;
                setRotateAnimation(fromDegress, 0, new DisplayViewAnimation(isShowMapFragment,
                        true));
            } else {
                setEndDataStatus(isShowMapFragment);
                isClickable = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the header back button, including the slide
        // transition.
        onBackBtnClick();
    }

    @Override
    public void onBackBtnClick() {
        // Hides the keyboard before finishing; the override right after finish picks the exit
        // animation.
        ViewUtils.hideSoftInput(mActivity);
        mActivity.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fragments are stopped whichever panel was shown.
        mTeamMapFragment.stopTeam();
        mCircleChatFragment.stopChat();
    }

    /**
     * 更新圈名称
     */
    public void updateTitle() {
        // Reads cached group info keyed by user id and group id; if nothing is cached, the title
        // stays as it was.
        GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(getUserIdOrEmpty(), mGroupId);
        if (groupInfo != null) setHeaderTitle(groupInfo.groupName);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public boolean getIsFirstStartMap() {
        return mIsFirstStartMap;
    }

    public void setIsFirstStartMap(boolean isFirstStartMap) {
        mIsFirstStartMap = isFirstStartMap;
    }

    public CircleTeamPlayVoiceFragment getCircleTeamPlayVoiceFragment() {
        return mPlayVoiceFragment;
    }

    public RelativeLayout getTeamMapVoiceHead() {
        return mTeamMapVoiceHead;
    }

    public TextView getJoinPromptText() {
        return mJoinPromptText;
    }

    public boolean isMapViewShow() {
        // The map layout's visibility is the one test for which panel is active;
        // showNavActionSheetDialog and onActivityResult both use it.
        return ViewUtils.isVisible(mMapLayout);
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void showNavActionSheetDialog(boolean isShowTackBtn, String type,
                                         PeldenoMapMarker mapMarker) {
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.showNavActionSheetDialog(isShowTackBtn, type, mapMarker);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result reaches exactly one fragment: the map while its layout is visible, else the
        // chat.
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mCircleChatFragment != null && !isMapViewShow()) {
            mCircleChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
