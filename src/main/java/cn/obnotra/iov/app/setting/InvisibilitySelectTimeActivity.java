/*
 * Lets the user pick a hide duration for one car on a circular time selector and sends it to the
 * server. The selector's progress listener drives updateTime, which stores the chosen seconds in
 * intervalTime and shows both the duration and the clock time it would end. The start button
 * builds one Set holding the car id and an end time in epoch seconds, then calls carInvisibility.
 * A BlockDialog covers the request and is dismissed in each outcome callback.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.cstonline.peldeno3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InvisibilitySelectTimeActivity extends BaseActivity {
    /**
     * Prints only 24-hour hours and minutes with the surrounding characters as literals, so an end
     * time past midnight shows no day.
     */
    private final static SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE
            = new SimpleDateFormat("HH时mm分  结束", Locale.getDefault());
    @BindView(R.id.track_share_time_send_btn)
    Button ensureButton;
    @BindView(R.id.track_share_time_star_btn)
    Button mStarBtn;
    @BindView(R.id.time_value)
    TextView mTimeValue;
    @BindView(R.id.time_stop_share)
    TextView mTimeStopShare;
    @BindView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    /**
     * Chosen duration in seconds; it stays 0 until the selector first reports progress.
     */
    private int intervalTime;
    /**
     * Rebuilt on each start tap, so it holds exactly one entry when sent.
     */
    private ArrayList<CarInvisibilityTask.BodyJO.Set> mSet;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invisibility_select_time);
        bindHeaderView();
        ButterKnife.bind(this);
        // The selector must be configured before the listener is attached and before the initial
        // minute is set below.
        mTimeSelector.setInitCircularTimer(
                getResources().getIntArray(R.array.minute_old_list),
                getResources().getIntArray(
                        R.array.angle_list), R.drawable.select_time_drag_btn,
                R.drawable.select_time_circle_down_bg,
                R.drawable.select_time_circle_up_bg,
                CircularTimeSelector.circleType.MY_TEAM_CIRCLE);
        // mCarId must be read here, before any click, because starInvisibility copies it into the
        // request.
        getParameter();
        init();
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {

            @Override
            public void onProgressChange(CircularTimeSelector view,
                                         int newProgress) {
                updateTime();
            }
        });
        // The initial selection is set last, after the bound text views and the listener exist for
        // updateTime to use.
        mTimeSelector.setInitMinute(45, false);
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    void init() {
        setLeftTitle();
        mSet = new ArrayList<>();
        setHeaderTitle(getString(R.string.common_text_title_hide_time));
        setPageInfoStatic();
        ViewUtils.gone(ensureButton);
        ViewUtils.visible(mStarBtn);
        // Created before any request, since starInvisibility shows it unconditionally.
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void updateTime() {
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        updateStopShareTime();
    }

    private void updateStopShareTime() {
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE
                .format(new Date(new Date().getTime() + (intervalTime * 1000))));
    }

    @OnClick(R.id.track_share_time_star_btn)
    void starInvisibility() {
        mBlockDialog.show();
        // Clearing first keeps repeated taps from sending more than the latest entry.
        mSet.clear();
        CarInvisibilityTask.BodyJO.Set set = new CarInvisibilityTask.BodyJO.Set();
        set.cid = mCarId;
        // The long and int are added before "" is appended, so with now in seconds N and
        // intervalTime 2700 the text is the decimal of N+2700.
        set.end = System.currentTimeMillis() / 1000 + intervalTime + "";
        mSet.add(set);
        getShareLink();
    }

    private void getShareLink() {
        CarInvisibilityTask.BodyJO bodyJO = new CarInvisibilityTask.BodyJO();
        bodyJO.set = mSet;
        CarWebService.getInstance().carInvisibility(true, bodyJO, new MyAppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(CarInvisibilityTask.QueryParams tag, CarInvisibilityTask.BodyJO reqPrams, AppServerResJO response) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.setting_hide_success));
                ActivityNav.user().starPrivacyClearTop(mActivity, mPageInfo);
            }

            @Override
            public void onFailure(CarInvisibilityTask.QueryParams tag, CarInvisibilityTask.BodyJO reqParams, AppServerResJO failedJo) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, failedJo);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            // Returns false once isDestroyedCompat reports this activity destroyed; this is how
            // the callback signals whether a response is still wanted.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910012"};
    }
}
