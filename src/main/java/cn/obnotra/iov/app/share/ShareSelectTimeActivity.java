/*
 * Lets the user pick a sharing duration on a circular dial and shows that duration plus a
 * stop-time label derived from it. On confirm it either fetches an outside share link for that
 * duration and hands it to one external platform, or creates a team for an existing group. Intent
 * extras are read once in onCreate, and intervalTime is the state shared by the dial listener, the
 * clock receiver and the confirm path. updateTime refreshes intervalTime on every dial change and
 * on resume. The clock receiver is registered in onResume and removed in onPause, so the stop-time
 * label follows clock ticks only while the screen is in front.
 */
package cn.obnotra.iov.app.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.TeamOuterShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ShareSelectTimeActivity extends BaseActivity {
    @BindView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;

    @BindView(R.id.stop_time)
    TextView mTimeStopShare;
    @BindView(R.id.select_time)
    TextView mTimeValue;

    /**
     * Created when the activity is constructed on the main thread, so the runnables posted from
     * the receiver update views on the main thread.
     */
    private final Handler mHandler = new Handler();

    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;

    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points to this instance.
     */
    public static ShareSelectTimeActivity mTimeSelectActivity;

    private String mCarId;
    private String mCircleId;
    private boolean isFromHome;
    /**
     * Share duration in seconds as read from the dial by updateTime, and the value sent with the
     * outside share request.
     */
    private int intervalTime;

    /**
     * Selects the branch of the switch in startSharePlaform. A value matching no platform constant
     * shares nothing, but the screen still closes.
     */
    private int mExtenalShareType;
    private ShareUtils.ShareType mShareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_share_time_select);
        bindHeaderView();
        // Must follow setContentView so the bound views exist; the annotated fields stay null
        // until this call.
        ButterKnife.bind(this);
        mTimeSelectActivity = this;

        // finish() inside getIntentParams does not end onCreate, so initView still runs when the
        // share type is missing.
        getIntentParams();

        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        isFromHome = IntentExtra.getIsFromCarCard(intent);
        mExtenalShareType = IntentExtra.getExtenalShareType(getIntent());
        mShareType = IntentExtra.getShareType(intent);
        if (mShareType == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.set_share_time));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mTimeSelector.setInitCircularTimer(getResources().getIntArray(R.array.minute_new_list),
                getResources().getIntArray(R.array.angle_list), R.drawable.select_time_drag_btn,
                R.drawable.select_time_circle_down_bg, R.drawable.select_time_circle_up_bg,
                CircularTimeSelector.circleType.MY_TEAM_CIRCLE);
        mTimeSelector.setInitMinute(2.0F, true);
        // Every dial move recomputes intervalTime and both labels through updateTime.
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });

        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
    }

    /**
     * Fires on ACTION_TIME_TICK (once a minute) and ACTION_TIME_CHANGED. It recomputes only the
     * stop-time label, because the chosen duration has not changed.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registration here and unregistration in onPause must stay paired. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mIntentReceiver, filter);

        // Refreshes both labels, because the clock may have moved while the screen was paused.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mIntentReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static handle, so it is cleared only when
        // it still refers to this one.
        if (mTimeSelectActivity == this) {
            mTimeSelectActivity = null;
        }
    }

    void updateTime() {
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        mTimeStopShare.setText(TimeUtils.updateStopShareTime(intervalTime));
    }

    @OnClick(R.id.team_time_select_confirm_btn)
    void setConfirmBtn() {
        // The caller's flag picks the path. Each path logs its own statistics event before doing
        // its work.
        if (isFromHome) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130204");
            getOutShareUrl();
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "130203");
            createTeamRequest();
        }
    }

    private void getOutShareUrl() {
        // The blocking dialog is shown before the request and dismissed in every callback path.
        mBlockDialog.show();
        UserWebService.getInstance().getTeamOutShareUrl(true, mCarId, intervalTime, new MyAppServerTaskCallback<TeamOuterShareTask.QueryParams,
                TeamOuterShareTask.BodyJO, TeamOuterShareTask
                        .ResJO>() {
            @Override
            public void onSuccess(
                    TeamOuterShareTask.QueryParams queryParams,
                    TeamOuterShareTask.BodyJO bodyJO,
                    TeamOuterShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A response without a link counts as failure. Nothing is shared and the screen
                // stays open, so the user can retry.
                if (resJO == null || resJO.result == null || resJO.result.url == null) {
                    ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    return;
                }
                String mShareUrl = resJO.result.url;
                startSharePlaform(mShareUrl);
            }

            @Override
            public void onFailure(
                    TeamOuterShareTask.QueryParams queryParams,
                    TeamOuterShareTask.BodyJO bodyJO,
                    TeamOuterShareTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed, responses are rejected so the callbacks do not
                // touch its views or dialog.
                return !isDestroyedCompat();
            }
        });
    }

    private void startSharePlaform(String shareUrl) {
        // The title stays empty for every share type except CIRCLE_TEAM.
        String title = "";
        String content = ShareUtils.getShareContent(mShareType);
        if (ShareUtils.ShareType.CIRCLE_TEAM == mShareType) {
            title = getString(R.string.location_sharing);
        }
        switch (mExtenalShareType) {
            case ShareUtils.PLATFORM_SMS:
                // SMS has no separate link field, so the content and the link are joined into one
                // body with no separator.
                ShareUtils.shareBySMS(mActivity, content + shareUrl);
                break;

            case ShareUtils.PLATFORM_WEIXIN:
                ShareUtils.shareToWeiXin(mActivity, title, content,
                        shareUrl, false, mShareType);
                break;

            case ShareUtils.PLATFORM_WEIXIN_CIRCLE:
                ShareUtils.shareToWeiXin(mActivity, title, content,
                        shareUrl, true, mShareType);
                break;

            case ShareUtils.PLATFORM_QQ:
                String qqImagePath = ShareUtils.getSharePicturePath(mActivity, mShareType);
                ShareUtils.shareByQQ(mActivity, title, content, shareUrl,
                        qqImagePath);
                break;

            case ShareUtils.PLATFORM_QZONE:
                String qzoneImagePath = ShareUtils.getSharePicturePath(mActivity, mShareType);
                // Without a local picture, Qzone is skipped silently and the screen still closes
                // below.
                if (MyTextUtils.isNotEmpty(qzoneImagePath)) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(qzoneImagePath);
                    ShareUtils.shareByQzone(mActivity, title, content,
                            shareUrl, list);
                }
                break;

            case ShareUtils.PLATFORM_WEIBO:
                ShareUtils.shareToWeibo(mActivity, shareUrl, content, mShareType);
                break;
            default:
                break;
        }
        // Reached after every branch, including default, so the screen closes once the link has
        // been handed off.
        finish();
    }

    private void createTeamRequest() {
        // The chosen intervalTime is not passed on this path; only the group, the car and the
        // dialog go to TeamUtils.
        TeamUtils.createTeamForExistGroup(mActivity, mBlockDialog, mCircleId, mCarId);
    }
}
