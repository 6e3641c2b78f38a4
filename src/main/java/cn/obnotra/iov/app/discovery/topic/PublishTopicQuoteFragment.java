/*
 * Shows a panel of quote buttons for the user's selected car, and lets a topic being written quote
 * that car's track, position, report or condition. onResume picks the car from the stored quote
 * car id, or else the first car of the sorted list. Each button first logs statistics, then
 * refuses with a toast when a quote already exists, or prompts to bind a device, or opens a screen
 * for a result under a fixed request code. onActivityResult turns each result into a
 * CommentQuoteData, highlights the matching button and posts a CommentAddEvent on the global event
 * bus. The host activity drives the remaining state through setHaveQuote, setPageInfo, setBtnAnim
 * and the reset methods.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicQuoteFragment extends BaseFragment {

    /**
     * String codes accepted by setBtnAnim and compared with switch on strings; codes "4" and "6"
     * are recognised but start no animation.
     */
    private static final String QUOTE_CAR_POSITION = "1";
    private static final String QUOTE_CAR_HISTORY_TRACK = "2";
    private static final String QUOTE_CAR_REPORT = "3";
    private static final String QUOTE_BREAK_RULE = "4";
    private static final String QUOTE_CAR_CONDITION = "5";
    private static final String QUOTE_PK = "6";

    @BindView(R.id.quote_panel_layout)
    LinearLayout mQuotePlane;
    @BindView(R.id.car_plate_num)
    TextView mCarNickname;
    @BindView(R.id.select_car_arrow)
    ImageView mRightArrow;
    @BindView(R.id.history_trace_btn)
    Button mHistoryBtn;
    @BindView(R.id.car_position_btn)
    Button mCarPos;
    @BindView(R.id.car_report_btn)
    Button mCarReport;
    @BindView(R.id.car_condition_btn)
    Button mCarCondition;


    /**
     * Set to the hosting activity in onCreate, and used for dialogs and for reading the stored
     * quote car id.
     */
    private Context mContext;
    private PageInfo mPageInfo;
    private CommonActionDialog mActionDialog;
    private BlockDialog mBlockDialog;

    /**
     * When true, the car selector and all four working quote buttons show the quote_tip toast
     * instead of acting; only setHaveQuote changes it.
     */
    private boolean isHaveQuote = false;
    private List<String> PkType;
    /**
     * Replaced with a fresh list on every onResume, so it reflects the car data at the last
     * resume.
     */
    private List<CarInfo> mCarInfoList = new ArrayList<>();
    private CarInfo mCarInfo;
    private List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
    /**
     * The last quote built from an activity result; it is kept so the host can read it through
     * getQuoteData.
     */
    private CommentQuoteData mQuoteData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_topic_quote_fragment, null);
        // Binding must follow inflation so the @BindView fields are filled before onResume reads
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBlockDialog = new BlockDialog(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a quote car id stored since the last resume takes effect
        // when the fragment becomes visible again.
        mCarInfoList = getAppHelper().getCarData().getMyCarList(getUserId());
        ListSortUtils.sort(mCarInfoList, new CarInfo.CarAddTimeComparator());
        String carId = QuoteSharedPreferencesUtils.getQuoteCarId(mContext, getUserId());
        // Cleared first so a car chosen earlier does not survive when the stored id no longer
        // matches or the list is empty.
        mCarInfo = null;
        if (mCarInfoList != null && mCarInfoList.size() > 0) {
            if (MyTextUtils.isEmpty(carId)) {
                mCarInfo = mCarInfoList.get(0);
            } else {
                // The loop has no break, so the last matching entry wins; for example, with stored
                // id "B" and cars [A, B], mCarInfo becomes B, while id "Z" matches nothing and
                // falls back to A at index 0.
                for (CarInfo each : mCarInfoList) {
                    if (each != null && carId.equals(each.carId)) {
                        mCarInfo = each;
                    }
                }
                if (mCarInfo == null) {
                    mCarInfo = mCarInfoList.get(0);
                }
            }

            if (mCarInfo != null) {
                ViewUtils.visible(mQuotePlane);
                mCarNickname.setText(mCarInfo.getDisplayName());
                // The arrow shows only when there is more than one car, which matches selectCar
                // opening the picker only for more than one car.
                if (mCarInfoList.size() == 1) {
                    ViewUtils.gone(mRightArrow);
                } else if (mCarInfoList.size() > 1) {
                    ViewUtils.visible(mRightArrow);
                }
            }
        } else {
            // With a null or empty car list the whole quote panel is hidden and mCarInfo stays
            // null.
            ViewUtils.gone(mQuotePlane);
        }
    }

    @OnClick(R.id.select_car_Layout)
    void selectCar() {
        if (isHaveQuote) {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        } else {
            if (mCarInfoList != null && mCarInfoList.size() > 1) {
                // Passes the current car id so the picker can mark it, together with the host
                // activity's PageInfo.
                ActivityNav.car().startTopicSelectCar(mActivity, mCarInfoList, mCarInfo.carId, ((BaseActivity) mActivity).getPageInfo());
            }
        }
    }

    /**
     * 引用行驶轨迹
     */
    @OnClick(R.id.history_trace_btn)
    void quoteHistory() {
        // Statistics are sent before the isHaveQuote check, so the tap is counted even when the
        // quote is refused.
        PeldenoStatsCommonAgent.onEvent(mActivity, "220501");
        StatisticsUtils.onEvent(mActivity, "find_citation_history");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            // A car without a bound device cannot supply a track, so the user gets the bind-device
            // prompt instead.
            if (mCarInfo.isCarDeviceBound()) {
                // The current time is passed in seconds, which is milliseconds divided by 1000.
                ActivityNav.car().startTrackListActivity(mActivity, mCarInfo.carId, getUserId(), System.currentTimeMillis()
                        / 1000, TrackListActivity.StartType.QUOTATION, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 引用车辆位置
     */
    @OnClick(R.id.car_position_btn)
    public void quoteCarPosition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220502");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_position");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // Starts the map screen for a result with request code 2044, which
                // onActivityResult tags as "loc" and shows on mCarPos.
                ActivityNavChat.getInstance().startMapLocation(mActivity, getString(R.string.car_position), 0.0, 0.0, 19,
                        mCarInfo.carId, 2044, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 引用车辆报告
     */
    @OnClick(R.id.car_report_btn)
    public void quoteCarReport() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220505");
        StatisticsUtils.onEvent(mActivity, "find_citation_report");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // The report quote needs a period first, so a dialog offers day, month and year
                // before any screen opens.
                showCarReportDialog();
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 引用车辆状态
     */
    @OnClick(R.id.car_condition_btn)
    void quoteCarCondition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "220503");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_condition");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (mCarInfo.isCarDeviceBound()) {
                // Request code 2047 comes back to onActivityResult, where the quote is tagged
                // "condition".
                ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, mCarInfo.carId,
                        2047);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 引用违法情况
     */

    @OnClick(R.id.break_rule_btn)
    void quoteBreakRule() {
    }

    @OnClick(R.id.start_pk_btn)
    public void quotePk() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled code acts only on RESULT_OK with non-null data: it reads the serializable
        // "data" extra, sets the outer type to "view", sets an inner type where one applies,
        // highlights a button and posts the quote. A cancelled result leaves mQuoteData unchanged.
        switch (requestCode) {
            // The track result keeps the inner type it came back with; only the outer type is set.
            case 2035:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setBtnBackground(mHistoryBtn);
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;

            // The three report periods from showCarReportDialog return under their own codes (2036
            // day, 2045 month, 2046 year), and all are tagged "report" on mCarReport.
            case 2036:
            case 2045:
            case 2046:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "report";
                    setBtnBackground(mCarReport);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            case 2044:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "loc";
                    setBtnBackground(mCarPos);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            case 2047:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mQuoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    mQuoteData.type = "view";
                    mQuoteData.data.type = "condition";
                    setBtnBackground(mCarCondition);
                    EventBusManager.global().post(new CommentAddEvent(mQuoteData));
                }
                break;
            default:
                break;
        }
    }

    public void showCarReportDialog() {
        // The list is cleared so that reopening the dialog shows three entries again instead of
        // piling up copies; the dialog itself is created once and reused.
        fontColors.clear();
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.day_report)));
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.month_report)));
        fontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.year_report)));
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog((mContext));
        }
        mActionDialog.addDialogContent(fontColors);
        // The listener is set again on each show; it dismisses the dialog, then opens the report
        // for the tapped row with the request code that onActivityResult expects.
        mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                mActionDialog.dismiss();
                switch (position) {
                    case 0:
                        // Row 0 is the day report under code 2036; rows 1 and 2 pass periods 2 and
                        // 3 with codes 2045 and 2046.
                        ActivityNav.car().startCarInformForResult(mActivity, mCarInfo.carId, 1, 1, 2036, ((BaseActivity) mActivity).getPageInfo());
                        break;
                    case 1:
                        ActivityNav.car().startDriveReportWebView(mActivity, mCarInfo.carId, 2, 1, 2045, mPageInfo);
                        break;
                    case 2:
                        ActivityNav.car().startDriveReportWebView(mActivity, mCarInfo.carId, 3, 1, 2046, mPageInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        mActionDialog.show();
    }


    private void showBoundCarDialog() {
        CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
    }

    private void setQuoteAnim(final Button quoteBtn) {
        // Fades alpha from 1 to 0 over 300 ms and repeats once, so the button blinks twice in
        // about 600 ms. It shows the pressed style while running and returns to the selector
        // styles when it ends.
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setRepeatCount(1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                quoteBtn.setBackgroundResource(R.drawable.quote_btn_p);
                quoteBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                quoteBtn.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
                quoteBtn.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.topic_tag_text_selector));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        quoteBtn.startAnimation(anim);
    }

    private void cancelAnimation() {
        // Clearing all four buttons before a new blink leaves only the button picked by setBtnAnim
        // animating.
        mHistoryBtn.clearAnimation();
        mCarReport.clearAnimation();
        mCarCondition.clearAnimation();
        mCarPos.clearAnimation();
    }

    public void resetBackground() {
        mHistoryBtn.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarPos.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarCondition.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        mCarReport.setBackgroundResource(R.drawable.topic_tag_bg_selecter);
        // Pressed buttons get white text, and the second spec, a single 0 entry, acts as the
        // fallback that gives gray text in every other state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed}, new int[]{0}}, new int[]
                {ContextCompat.getColor(mActivity, R.color.white),
                        ContextCompat.getColor(mActivity, R.color.gray)});
        mHistoryBtn.setTextColor(colorStateList);
        mCarPos.setTextColor(colorStateList);
        mCarCondition.setTextColor(colorStateList);
        mCarReport.setTextColor(colorStateList);
    }

    private void setBtnBackground(Button btn) {
        // Unlike setQuoteAnim, this highlight stays until resetBackground restores the selector
        // styles.
        btn.setBackgroundResource(R.drawable.quote_btn_p);
        btn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
    }

    public void setHaveQuote(boolean flag) {
        isHaveQuote = flag;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.mPageInfo = pageInfo;
    }

    public void setBtnAnim(String quoteBtnId) {
        // A null or empty id does nothing, not even cancelling a running blink; for example, "3"
        // blinks mCarReport and "4" only cancels.
        if (MyTextUtils.isNotEmpty(quoteBtnId)) {
            cancelAnimation();
            switch (quoteBtnId) {
                case QUOTE_CAR_POSITION:
                    setQuoteAnim(mCarPos);
                    break;
                case QUOTE_CAR_HISTORY_TRACK:
                    setQuoteAnim(mHistoryBtn);
                    break;
                case QUOTE_CAR_REPORT:
                    setQuoteAnim(mCarReport);
                    break;
                case QUOTE_BREAK_RULE:
                    //目前不需要处理
                    break;
                case QUOTE_CAR_CONDITION:
                    setQuoteAnim(mCarCondition);
                    break;
                case QUOTE_PK:
                    //目前不用处理
                    break;
                default:
                    break;
            }
        }
    }

    public CommentQuoteData getQuoteData() {
        return mQuoteData;
    }

    /**
     * Re-enables the same four buttons that cancelAnimation and resetBackground handle; the
     * break-rule and PK buttons are not touched.
     */
    public void resetQuoteBtn() {
        mHistoryBtn.setEnabled(true);
        mCarPos.setEnabled(true);
        mCarCondition.setEnabled(true);
        mCarReport.setEnabled(true);
    }

    public String getCarId(){
        // Reads the car chosen at the last onResume, so it needs a non-empty car list; mCarInfo is
        // null when no car was loaded.
        return mCarInfo.carId;
    }
}
