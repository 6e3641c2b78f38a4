/*
 * Shows the detail page for one discovery activity, built from two server requests: the intro
 * request fills the header views and a top entry, and the apply-info request appends an
 * apply-state entry and the participant items. All rows live in the shared list mParticipants,
 * which is handed to a single adapter created on the first successful intro response. The state
 * fields (apply state, activity state, group id and membership) are refreshed on every intro
 * response and then drive the bottom action button, the group entry and the result handling after
 * applying. Pull-down refresh, event-bus events for applying and refreshing, and a successful
 * apply result all reload with isClearData true, so the list is rebuilt rather than appended to.
 * Collect, share, join-group, apply and cancel-apply actions pass the ids to the web service
 * together with callback objects.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityIntroAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelApplyCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelCollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroActivity extends BaseActivity implements ApplyStateChangeListener,
        PullToRefreshBase.OnRefreshListener2, RecyclerItemClickListener {
    /**
     * Extra keys shared by newIntent and getIntentData; both sides must use the same strings for
     * the id and type to arrive.
     */
    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id";
    private static final String INTENT_KEY_ACTIVITY_TYPE = "intent_key_activity_type";
    /**
     * Passed into ApplyCheckCallBack and matched again in onActivityResult, so both places have to
     * agree on this value.
     */
    private static final int REQUEST_CODE_APPLY_ACTIVITY = 16;

    @BindView(R.id.content_layout) RelativeLayout mContentLayout;
    @BindView(R.id.participants_list) PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.header_right_icon) ImageButton mCollectionBtn;
    @BindView(R.id.tv_applied_numbers) TextView mAppliedNumTv;
    @BindView(R.id.tv_male_numbers) TextView mMalesTv;
    @BindView(R.id.tv_female_numbers) TextView mFemalesTv;
    @BindView(R.id.tv_activity_state) TextView mActivityStateTv;
    @BindView(R.id.data_layout) RelativeLayout mDataLayout;
    @BindView(R.id.iv_collected) ImageView mCollectedIv;
    @BindView(R.id.iv_left_star) ImageView mLeftHeartIv;
    @BindView(R.id.iv_right_star) ImageView mRightHeartIv;
    @BindView(R.id.enter_group_layout) RelativeLayout mGroupLayout;
    @BindView(R.id.activity_state_layout) RelativeLayout mActivityStateLayout;

    /**
     * Built in initView; its retry callback clears mParticipants and reloads, and every response
     * path switches it to a success or fail state.
     */
    private ViewTipModule mTipModule = null;
    private ActivityIntroAdapter mAdapter = null;
    private ActivityEntity mActInfo;
    private long mActivityId;
    private int mActivityType;
    private String mGroupId;
    private int mJoinGroup;

    /**
     * Ordered row list for the adapter: index 0 is always the top entity, then either one rank
     * entity or one apply-state entity followed by the participant items.
     */
    private List<Object> mParticipants = new ArrayList<>();
    /**
     * Copied from the intro response (applied, actst) and read by changeActivityStatus and the
     * apply-state entity; 0 until the first response arrives.
     */
    private int mApplyState = 0;
    private int mActivityState = 0;
    /**
     * 报名成功弹框是否需要显示群组信息; in practice it is true exactly when the latest intro response carried a
     * non-blank group id.
     */
    private boolean mShowGroup = false;    // 报名成功弹框是否需要显示群组信息
    private CommonActionDialog clearDialog;
    private ActivityShareMessage message;
    private String mActivityName;
    private String mActivityTime;

    /**
     * Builds the launch intent; the page info goes under the literal key "pageInfo" rather than
     * under one of the constants above.
     */
    public static Intent newIntent(Context context, long activityId, int activityType,
            PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityIntroActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_intro);
        // The header is bound before ButterKnife binding and initView, which then sets the header
        // title and icons.
        bindHeaderView();
        ButterKnife.bind(mActivity);
        // Intent data must be read before initView, because initView issues the first request with
        // mActivityId and mActivityType.
        getIntentData();
        // Registered before the first request so the onEventMainThread handlers below receive
        // events; it is unregistered in onDestroy.
        EventBusManager.global().register(this);
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra leaves -1, which is still sent to the server unchanged.
        mActivityId = intent.getLongExtra(INTENT_KEY_ACTIVITY_ID, -1);
        mActivityType = intent.getIntExtra(INTENT_KEY_ACTIVITY_TYPE, -1);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightSubIcon(R.drawable.head_share_btn);
        setRightIcon(R.drawable.collection_btn_selector);

        // Both tags start at 0. A collect tap therefore attempts to collect, and a state-button
        // tap does nothing, until real values arrive from the server.
        mCollectionBtn.setTag(0);
        mActivityStateTv.setTag(0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only pull-down is enabled, so onPullDownToRefresh is the only refresh entry point and
        // onPullUpToRefresh stays empty.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(this);

        // The first load passes false, so nothing is cleared; the list is still empty at this
        // point.
        getActivityData(false);

        mTipModule = new ViewTipModule(mActivity, mContentLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        mParticipants.clear();
                        getActivityData(false);
                    }
                });
    }

    /**
     * Requests the intro data. When isClearData is true the list is cleared only after a
     * successful response, so a failed refresh keeps the old rows and shows the success state.
     * When the response passes the checks, it either adds a rank row and finishes, or chains to
     * getActivityApplyInfo for the participants.
     */
    private void getActivityData(final boolean isClearData) {
        DiscoveryWebService.getInstance().getActivityIntro(true, mActivityId, mActivityType,
                new MyAppServerGetTaskCallback<
                        GetActivityIntroTask.QueryParams, GetActivityIntroTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityIntroTask.QueryParams inputs, Void extra,
                            GetActivityIntroTask.ResJO resultObject) {
                        // Stops the pull-to-refresh spinner on every outcome; onFailure and
                        // onError do the same.
                        mRecyclerView.onRefreshComplete();
                        if (resultObject.isSuccess() && resultObject.result != null) {

                            // The adapter is created once with the org id, title and picture from
                            // the first response; later refreshes only swap its list, so those
                            // constructor values are not updated.
                            if (mAdapter == null) {
                                mAdapter = new ActivityIntroAdapter(mActivity, mActivityId,
                                        mActivityType, resultObject.result.orgid,
                                        resultObject.result.title, resultObject.result.pic,
                                        ActivityIntroActivity.this, ActivityIntroActivity.this);
                                mRecyclerView.setAdapter(mAdapter);
                            }

                            // Clearing happens here, after the response arrived, so the old rows
                            // stay visible during the request.
                            if (isClearData) {
                                mParticipants.clear();
                            }

                            mActInfo = resultObject.result;
                            mApplyState = resultObject.result.applied;
                            mActivityState = resultObject.result.actst;
                            mGroupId = resultObject.result.group.id;
                            mJoinGroup = resultObject.result.group.ismem;

                            // A blank group id hides the enter-group row and also turns off the
                            // group section of the apply-success dialog.
                            if (MyTextUtils.isBlank(mGroupId)) {
                                ViewUtils.gone(mGroupLayout);
                                mShowGroup = false;
                            } else {
                                ViewUtils.visible(mGroupLayout);
                                mShowGroup = true;
                            }

                            // The collected value (1 means collected) is stored as the button tag,
                            // which collection() reads back to decide between collect and cancel.
                            mCollectionBtn.setTag(resultObject.result.collected);
                            mCollectionBtn.setImageResource(resultObject.result.collected == 1
                                    ? R.drawable.already_collection_btn_selector
                                    : R.drawable.collection_btn_selector);
                            mAppliedNumTv.setText(resultObject.result.applycnt
                                    + getString(R.string.activity_info_number));
                            mMalesTv.setText(resultObject.result.group.male
                                    + getString(R.string.activity_info_people));
                            mFemalesTv.setText(resultObject.result.group.female
                                    + getString(R.string.activity_info_people));
                            // Must run after mActInfo, mApplyState and mActivityState are set,
                            // because it reads all three.
                            changeActivityStatus();

                            IntroTopEntity topEntity = new IntroTopEntity();
                            // Type 2 uses a separate top view type (4) and the toppic field for
                            // its cover; every other type uses view type 0 with pic.
                            if (mActivityType == 2) {
                                topEntity.topViewType = 4;
                                topEntity.coverUrl = resultObject.result.toppic;
                            } else {
                                topEntity.topViewType = 0;
                                topEntity.coverUrl = resultObject.result.pic;
                            }

                            // Also kept in mActivityTime for the apply-success dialog in
                            // onActivityResult.
                            mActivityTime = MyDateUtils.toActivityTime(resultObject.result.stime,
                                    resultObject.result.etime);
                            topEntity.activityTime = mActivityTime;
                            topEntity.activityType = mActivityType;
                            topEntity.activityState = mActivityState;
                            topEntity.applyLimit = resultObject.result.applylimit;
                            topEntity.applyCount = resultObject.result.applycnt;
                            topEntity.applyended = resultObject.result.applyended;
                            topEntity.activityOrganizer = resultObject.result.merchant;
                            mActivityName = resultObject.result.title;
                            topEntity.activityName = mActivityName;

                            // The address gets a distance suffix. For example 300 gives "
                            // (<500m)", 750 gives " (750m)" and 1234 gives " (1.2km)"; a negative
                            // distance adds nothing.
                            if (!MyTextUtils.isBlank(resultObject.result.addr)) {
                                double distance = PeldenoMapUtils.getDistance(mActivity,
                                        resultObject.result.lat, resultObject.result.lng);

                                String addrDist = resultObject.result.addr;
                                if (distance >= 0 && distance < 500) {
                                    addrDist += " (<500m)";
                                } else if (distance >= 500 && distance < 1000) {
                                    addrDist += " (" + (int) distance + "m)";
                                } else if (distance >= 1000) {
                                    addrDist += " (" + String.format("%.1f", distance / 1000)
                                            + "km)";
                                }
                                topEntity.activityAddr = addrDist;
                            }
                            // Inserted at index 0 so the top entity heads the list even when rows
                            // are added later.
                            mParticipants.add(0, topEntity);

                            // For type 2 with actst 2 or 3 and at least one applicant, the list is
                            // top plus rank only, and the apply-info request is skipped.
                            if (mActivityType == 2 && (mActivityState == 2 || mActivityState == 3)
                                    && mActInfo.applycnt > 0) {
                                mTipModule.showSuccessState();
                                IntroRankEntity rankEntity = new IntroRankEntity();
                                rankEntity.rankurl = resultObject.result.rankurl;
                                mParticipants.add(1, rankEntity);
                                mAdapter.setList(mParticipants);
                            } else {
                                // In every other case the list is finished, and the tip module
                                // updated, by the apply-info callbacks.
                                getActivityApplyInfo();
                            }
                        } else {
                            // A response that reports no success or has no result is handled like
                            // a first-load failure, even during a refresh.
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onFailure(GetActivityIntroTask.QueryParams inputs, Void extra,
                            GetActivityIntroTask.ResJO resultObject) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resultObject);
                        // Error code 9998 closes the page. Otherwise a refresh keeps the existing
                        // content, while the first load shows the fail state.
                        if (resultObject != null && resultObject.getError() == 9998) {
                            finish();
                        } else if (isClearData) {
                            mTipModule.showSuccessState();
                        } else {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (isClearData) {
                            mTipModule.showSuccessState();
                        } else {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the activity is destroyed are dropped, so none
                        // of these callbacks touch released views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Second stage of a load. It appends one apply-state row and then all returned participant
     * items after whatever getActivityData already put in mParticipants.
     */
    private void getActivityApplyInfo() {
        DiscoveryWebService.getInstance().getActivityApplyInfo(true, mActivityId,
                new MyAppServerGetTaskCallback<GetActivityApplyInfoTask.QueryParams, GetActivityApplyInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityApplyInfoTask.QueryParams inputs, Void extra,
                            GetActivityApplyInfoTask.ResJO resultObject) {
                        // The success state is shown even when the item list is empty, in which
                        // case only the top row is displayed.
                        mTipModule.showSuccessState();
                        if (resultObject.isSuccess() && resultObject.result != null && resultObject.result.items != null && !resultObject.result.items.isEmpty()) {
                            IntroApplyStateEntity applyStateEntity = new IntroApplyStateEntity();
                            applyStateEntity.applyState = mApplyState;
                            applyStateEntity.activityState = mActivityState;
                            // The participant count shown in the apply-state row is the number of
                            // items in this response.
                            applyStateEntity.participants = resultObject.result.items.size();
                            mParticipants.add(applyStateEntity);
                            mParticipants.addAll(resultObject.result.items);
                        }
                        // The adapter is given the list on both branches, so the top row appears
                        // even without participants.
                        mAdapter.setList(mParticipants);
                    }

                    @Override
                    public void onFailure(GetActivityApplyInfoTask.QueryParams inputs, Void extra,
                            GetActivityApplyInfoTask.ResJO resultObject) {
                        ToastUtils.showFailure(mActivity, resultObject);
                        // Unlike the intro request, a failure here shows the fail state even
                        // during a pull-down refresh.
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Maps the three state fields to a button type. actst 3 gives 4 (activity over). Otherwise, if
     * the user has applied (mApplyState not 0) it gives 2 (invite), whatever applyended is. If not
     * applied, applyended 1 gives 3 and anything else gives 1. For example actst 1, applyended 0,
     * applied 0 gives 1.
     */
    private void changeActivityStatus() {
        Log.d(tag, "changeActivityStatus() mApplyState=" + mApplyState + "; mActivityState="
                + mActivityState);
        if (mActivityState == 3) {
            setActivityStatusFont(4);

        } else {
            if (mActInfo.applyended == 1) {
                if (mApplyState == 0) {
                    setActivityStatusFont(3);
                } else {
                    setActivityStatusFont(2);
                }
            } else {
                if (mApplyState == 0) {
                    setActivityStatusFont(1);
                } else {
                    setActivityStatusFont(2);
                }
            }
        }
    }

    // 1: 报名活动, 2: 邀请好友, 3: 报名已结束, 4: 活动已结束
    private void setActivityStatusFont(int type) {
        // The type is stored as the tag so applyOrCallFriends can branch on it; types 3 and 4 also
        // disable the surrounding layout.
        mActivityStateTv.setTag(type);
        switch (type) {
            case 1:
                mActivityStateTv.setText(getString(R.string.apply_activity));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                mActivityStateLayout.setEnabled(true);
                break;
            case 2:
                mActivityStateTv.setText(getString(R.string.call_friend));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.left_orange));
                mActivityStateLayout.setEnabled(true);
                break;
            case 3:
                mActivityStateTv.setText(getString(R.string.apply_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
            case 4:
                mActivityStateTv.setText(getString(R.string.activity_is_over));
                mActivityStateTv.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mActivityStateLayout.setEnabled(false);
                break;
        }
    }

    @OnClick(R.id.tv_activity_state)
    public void applyOrCallFriends() {
        // Acts on the tag written by setActivityStatusFont: 1 starts the apply check, 2 shares,
        // and 0, 3 or 4 do nothing.
        int actStatus = (int) mActivityStateTv.getTag();
        if (actStatus == 1) {
            getApplyQualification();
        } else if (actStatus == 2) {
            invite();
        }
    }

    @OnClick(R.id.pic_right_label)
    void invite() {
        // mActInfo stays null until the first successful intro response, so sharing before that
        // only shows a wait toast.
        if (mActInfo == null) {
            ToastUtils.show(mActivity, getString(R.string.activity_info_get_wait));
        } else {
            StatisticsUtils.onEvent(mActivity, "find_activity_share");

            // Stays null for any acttype other than 1, 2 or 3, and is passed on to the share
            // message as is.
            ActivityShareMessage.ActivityTypeEnum typeEnum = null;
            if (mActInfo.acttype == 1) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
            } else if (mActInfo.acttype == 2) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
            } else if (mActInfo.acttype == 3) {
                typeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
            }

            // The activity id is passed as both the first and the last constructor argument; the
            // message is kept in a field.
            message = new ActivityShareMessage(String.valueOf(mActivityId), mActInfo.title,
                    mActInfo.pic, mActInfo.addr, mActInfo.stime, mActInfo.etime, typeEnum,
                    String.valueOf(mActivityId));

            ActivityShareListener listener = new ActivityShareListener(mActivity, message);
            ShareUtils.showSharePlatformDialog(mActivity, 200
                    , listener, null, null);
        }
    }

    @OnClick(R.id.enter_group_layout)
    void enterGroup() {
        // A blank id means the intro data (or its group) has not loaded, so a failure toast is
        // shown instead.
        if (MyTextUtils.isNotBlank(mGroupId)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");
            PeldenoStatsCommonAgent.onEvent(mActivity, "051011");
            // ismem 0 sends a join request, 1 opens the group chat directly, and any other value
            // shows an error toast.
            if (mJoinGroup == 0) {
                GroupWebService.getInstance().joinGroup(mGroupId, new JoinGroupCallBack(mActivity,
                        mGroupId));
            } else if (mJoinGroup == 1) {
                ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", null);
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.activity_info_tip_error));
            }
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.activity_info_get_fail));
        }
    }

    @OnClick(R.id.header_right_icon)
    void collection() {
        // Disabled before the request to block repeated taps; re-enabling is left to the
        // callbacks, except in the invalid-tag branch below.
        mCollectionBtn.setEnabled(false);
        // Tag 1 cancels the collection and 0 collects; the tag comes from the server response or
        // from CollectActivityEvent.
        int collectState = (int) mCollectionBtn.getTag();

        if (collectState == 1) {
            DiscoveryWebService.getInstance().cancelCollectActivity(true, mActivityId,
                    new CancelCollectTaskCallBack(mActivity, mActivityId, mCollectionBtn,
                            mLeftHeartIv, mRightHeartIv));
        } else if (collectState == 0) {
            DiscoveryWebService.getInstance().collectActivity(true, mActivityId,
                    new CollectTaskCallBack(mActivity, mActivityId, mCollectionBtn, mCollectedIv));
        } else {
            mCollectionBtn.setEnabled(true);
            ToastUtils.showFailure(mActivity, getString(R.string.activity_info_collect_error));
        }
    }

    @Override
    public void onApplyStateChange() {
        // The confirmation dialog is built once and reused; its single item dismisses the dialog
        // and then cancels the application.
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (clearDialog.isShowing()) {
                        clearDialog.dismiss();
                    }
                    cancelApply();
                }
            });

            ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor
                    (getString(R.string.cancel_apply), R.color.action_dialog_btn_tx);
            List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
            list.add(fontColor);
            clearDialog.addDialogContent(list);
            clearDialog.setTopPrompt(getString(R.string.cancel_apply_activity));
            clearDialog.setCancelTxt(getString(R.string.temporarily_not_cancel_apply));
        }
        clearDialog.show();
    }

    private void cancelApply() {
        StatisticsUtils.onEvent(mActivity, "find_activity_cancel");
        DiscoveryWebService.getInstance().cancelApplyActivity(true, mActivityId,
                new CancelApplyCallBack(mActivity, mActivityId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APPLY_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // A successful apply posts this event; this activity is registered for it, so it
                // also reloads its own data with isClearData true.
                EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 0));
                // The dialog includes the group only when a group id exists, and its positive
                // button runs the same enterGroup flow as the group row.
                if (mShowGroup) {
                    ActivityDialogUtils.showApplySuccessDialog(mActivity, mActivityName,
                            mActivityTime, mShowGroup, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (mShowGroup) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            enterGroup();
                                        }
                                    }
                                }
                            });
                } else {
                    ToastUtils.showSuccess(mActivity, getString(R.string.sign_up_success));
                }
            } else if (resultCode == 1) {
                // Result code 1 means a failed apply; the reason is read from the "message" extra
                // of the returned intent.
                ActivityDialogUtils.showApplyFailedDialog(mActivity,
                        data.getStringExtra("message"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Starts the eligibility check; ApplyCheckCallBack gets the request code so that the result
     * comes back through onActivityResult.
     */
    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");
        DiscoveryWebService.getInstance().getActivityApplicable(true, mActivityId,
                new ApplyCheckCallBack(mActivity, mActivityId, mActivityType,
                        REQUEST_CODE_APPLY_ACTIVITY));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads with clearing, so the list is rebuilt rather than having a second top
        // row added.
        getActivityData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop arriving once the activity is gone.
        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(CollectActivityEvent event) {
        Log.d(tag, "onEventMainThread() isCollection=" + event.isCollection());
        // Keeps the button tag and icon in line with collect changes, using the same 1/0 tag
        // values that collection() reads.
        mCollectionBtn.setTag(event.isCollection() ? 1 : 0);
        mCollectionBtn.setImageResource(event.isCollection()
                ? R.drawable.already_collection_btn_selector
                : R.drawable.collection_btn_selector);
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        getActivityData(true);
    }

    public void onEventMainThread(RefreshDataEvent event) {
        // Reloads only when the event says so; other refresh events are ignored.
        if (event.isRefreshable()) {
            getActivityData(true);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Taps are ignored while the list has at most two rows (top plus a rank or apply-state
        // row), because no participant row can exist then.
        if (position < 0 || mParticipants.size() <= 2) {
            return;
        }
        // The position is used directly as an index into mParticipants; only participant rows open
        // the user's info page.
        Object object = mParticipants.get(position);
        if (object instanceof ParticipantEntity) {
            ParticipantEntity entity = (ParticipantEntity) object;
            TopicDataUtil.setUserInfoNav((BaseActivity) mActivity, entity.uid, entity.nickname);
        }
    }
}
