/*
 * Binds one activity's header row: bindData fills the title, organizer, time, address with
 * distance, price and end badges, then changeActivityState and setActivityStatusFont pick which of
 * the three action buttons show. The chosen action for the main button is stored as an Integer tag
 * on mOperBtn3, and operation3 reads that tag back to decide between an eligibility check and a
 * share dialog. Every click handler reads mData, so bindData must have run with a non-null entity
 * before any button or link is tapped. report and lookMap cast the hosting Activity to
 * ActivityDetailsActivity to get its page info.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.JoinGroupCallBack;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.listener.ActivityShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class DetailTopHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_activity_name)
    TextView mActivityNameTv;
    @BindView(R.id.tv_activity_organizer)
    TextView mActivitySponsorTv;
    @BindView(R.id.tv_activity_time)
    TextView mActivityTimeTv;
    @BindView(R.id.iv_address_icon)
    ImageView mActivityAddrIv;
    @BindView(R.id.tv_activity_addr)
    TextView mActivityAddrTv;
    @BindView(R.id.tv_activity_status)
    TextView mActivityStatusTv;
    @BindView(R.id.tv_look_map)
    TextView mLookMapTv;
    /**
     * Carries an Integer tag set by the constructor and setActivityStatusFont: 0 means no action,
     * 1 means apply and 2 means share, and operation3 dispatches on it.
     */
    @BindView(R.id.oper_btn3)
    Button mOperBtn3;
    @BindView(R.id.oper_btn2)
    Button mOperBtn2;
    @BindView(R.id.oper_btn1)
    Button mOperBtn1;
    @BindView(R.id.iv_activity_or_apply_over)
    ImageView mOverIv;
    @BindView(R.id.operation_layout)
    LinearLayout mOperationLayout;

    private Activity mActivity;
    /**
     * The last entity passed to bindData; all click handlers read it, and it stays null until the
     * first non-null bind.
     */
    ActivityEntity mData;
    /**
     * Holds the share message built by the most recent share click in operation3.
     */
    private ActivityShareMessage message;
    private int mTopMargin;

    public DetailTopHolder(Activity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mActivity = activity;

        // Starting the tag at 0 means operation3's Integer unboxing never meets a null tag, and 0
        // matches neither branch, so a tap before binding does nothing.
        mOperBtn3.setTag(0);

        // 30dp
        mTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                30, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * A null entity returns without touching any view, so a recycled holder keeps showing whatever
     * it showed before.
     */
    public void bindData(ActivityEntity data) {
        if (data != null) {
            mData = data;

            mActivityNameTv.setText(mData.title);

            // The organizer's name is chosen in order: the nickname if it is non-empty, else the
            // remark if it is non-empty, else the mobile value as given.
            String sponsorName = "";
            if (TextUtils.isEmpty(mData.organizer.nickname)) {
                if (TextUtils.isEmpty(mData.organizer.remark)) {
                    sponsorName = mData.organizer.mobile;
                } else {
                    sponsorName = mData.organizer.remark;
                }
            } else {
                sponsorName = mData.organizer.nickname;
            }
            // A fixed suffix is appended, so the text always ends with it even when the chosen
            // name is empty.
            mActivitySponsorTv.setText(sponsorName + "(组织人)");
            mActivityTimeTv.setText(MyDateUtils.toActivityTime(mData.stime, mData.etime));

            // A blank address hides the pin and address text and makes the map link invisible. The
            // else branch below handles that case.
            if (!MyTextUtils.isBlank(data.addr)) {
                ViewUtils.visible(mActivityAddrIv, mActivityAddrTv, mLookMapTv);

                // setFlags replaces every paint flag with the underline flag, which clears
                // anti-aliasing; that is why the next line turns anti-aliasing back on.
                mLookMapTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mLookMapTv.getPaint().setAntiAlias(true);

                double distance = PeldenoMapUtils.getDistance(mActivity, mData.lat, mData.lng);
                String address = data.addr;
                // Distance is in metres and is bucketed as follows. 0–499 shows "<500m", 500–999
                // shows whole metres, and 1000 or more shows kilometres. For example, 320 gives
                // "addr (<500m)".
                if (distance >= 0 && distance < 500) {
                    mActivityAddrTv.setText(TextUtils.concat(address, " (<500m)").toString());
                } else if (distance >= 500 && distance < 1000) {
                    // The int cast truncates, so 750.9 m shows as "750m".
                    mActivityAddrTv.setText(TextUtils.concat(address, " (" + (int) distance + "m)").toString());
                } else if (distance >= 1000) {
                    // The distance is divided by 1000 and formatted with one decimal in the
                    // default locale, so 1234.5 m becomes "1.2km".
                    mActivityAddrTv.setText(TextUtils.concat(address, " (" + String.format("%.1f", distance / 1000) + "km)").toString());
                } else {
                    // Only a negative distance reaches here, and the address is then shown with no
                    // distance suffix.
                    mActivityAddrTv.setText(address);
                }
            } else {
                ViewUtils.gone(mActivityAddrIv);
                ViewUtils.gone(mActivityAddrTv);
                // Here the map link uses invisible rather than gone, so it keeps its layout space
                // while the pin and address collapse.
                ViewUtils.invisible(mLookMapTv);
            }

            // Both prices are formatted to two decimals up front. For example, 20 becomes "20.00".
            String low = String.format("%.2f", mData.lcost);
            String up = String.format("%.2f", mData.ucost);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOperationLayout
                    .getLayoutParams();
            // There are three price cases. With both prices at 0 the free string is shown and the
            // margin is 0. With lcost 50 and ucost 50 the text is "￥50.00" plus the per-person
            // string. With lcost 20 and ucost 50 it is "￥20.00-50.00" plus the same suffix. Any
            // non-free price pushes the button row down by mTopMargin.
            if ((mData.lcost == 0) && (mData.ucost == 0)) {
                mActivityStatusTv.setText(mActivity.getString(R.string.common_text_free));

                params.topMargin = 0;
            } else if (mData.lcost == mData.ucost) {
                mActivityStatusTv.setText("￥" + up + mActivity.getString(R.string.common_text_yuan_people));

                params.topMargin = mTopMargin;
            } else {
                mActivityStatusTv.setText("￥" + low + "-" + up
                        + mActivity.getString(R.string.common_text_yuan_people));

                params.topMargin = mTopMargin;
            }

            // The params object is written back so the view applies the changed top margin.
            mOperationLayout.setLayoutParams(params);

            // The badge is hidden first so that a recycled holder does not keep an earlier badge;
            // the branches then re-show it only when needed.
            ViewUtils.gone(mOverIv);
            // An actst of 3 wins over applyended == 1, so only one badge image is shown even if
            // both are set.
            if (mData.actst == 3) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_activity_is_over_small);
            } else if (mData.applyended == 1) {
                ViewUtils.visible(mOverIv);
                mOverIv.setImageResource(R.drawable.ic_apply_is_over_small);
            }

            changeActivityState();
        }
    }

    /**
     * This applies the same precedence as the badge. actst 3 or applyended 1 hides the action
     * buttons (state 3). Otherwise applied == 0 gives state 1 (apply) and any other applied value
     * gives state 2 (share, plus pay).
     */
    private void changeActivityState() {
        if (mData.actst == 3) {
            setActivityStatusFont(3);
        } else if (mData.applyended == 1) {
            setActivityStatusFont(3);
        } else {
            if (mData.applied == 0) {
                setActivityStatusFont(1);
            } else {
                setActivityStatusFont(2);
            }
        }
    }

    /**
     * This sets the visibility of all three buttons and the action tag on mOperBtn3. mOperBtn1
     * depends only on whether gid is blank, so it is independent of state.
     */
    private void setActivityStatusFont(int state) {

        // Both buttons are hidden up front so that a recycled holder never keeps buttons from its
        // previous state. Each case then re-shows only its own buttons.
        ViewUtils.gone(mOperBtn3, mOperBtn2);

        switch (state) {
            case 1:
                ViewUtils.visible(mOperBtn3);

                mOperBtn3.setTag(1);
                mOperBtn3.setText(R.string.apply_activity);
                break;
            case 2:
                ViewUtils.visible(mOperBtn3);

                mOperBtn3.setTag(2);
                mOperBtn3.setText(R.string.call_friend);

                // The payment button appears only for state 2 with onlinepaid equal to 1. Its
                // click handler then needs a non-blank merchandiseid.
                if (mData.onlinepaid == 1) {
                    ViewUtils.visible(mOperBtn2);

                    mOperBtn2.setText(R.string.payment_immediately);
                }
                break;
            case 3:
                // State 3 leaves mOperBtn3's tag at its previous value, but the button is hidden
                // so the tag cannot be acted on.
                ViewUtils.gone(mOperBtn3, mOperBtn2);
                break;
            default:
                break;
        }

        if (MyTextUtils.isBlank(mData.gid)) {
            ViewUtils.gone(mOperBtn1);
        } else {
            ViewUtils.visible(mOperBtn1);
        }
    }

    /**
     * The source value "1" and the activity id are sent to the report screen. The cast requires
     * the host Activity to be an ActivityDetailsActivity, otherwise it throws ClassCastException.
     */
    @OnClick(R.id.iv_report)
    void report() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "051811");
        ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(
                mActivity,
                "1",
                String.valueOf(mData.actid),
                ((ActivityDetailsActivity)mActivity).getPageInfo());
    }

    @OnClick(R.id.tv_look_map)
    void lookMap() {

        // This opens the map screen at the activity's lat and lng with the constant 20. It has the
        // same cast requirement as report.
        ActivityNav.chat().startMapLocation(
                mActivity,
                mActivity.getResources().getString(R.string.activity_location),
                mData.lat,
                mData.lng,
                20, ((ActivityDetailsActivity)mActivity).getPageInfo());
    }


    /**
     * This is the group button. It is visible only when gid is non-blank, but the check is
     * repeated here so a blank gid shows a failure toast.
     */
    @OnClick(R.id.oper_btn1)
    void operation1() {

        // This ad event fires before the gid check, so it is recorded even when gid is blank.
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3032", String.valueOf(mData.gid));

        if (MyTextUtils.isNotBlank(mData.gid)) {
            StatisticsUtils.onEvent(mActivity, "find_activity_see");

            PeldenoStatsCommonAgent.onEvent(mActivity, "051011");

            // ismem 0 sends a join request whose result goes to JoinGroupCallBack. ismem 1 opens
            // the group chat directly. Any other value only shows an error toast.
            if (mData.ismem == 0) {
                GroupWebService.getInstance().joinGroup(mData.gid,
                        new JoinGroupCallBack(mActivity, mData.gid));
            } else if (mData.ismem == 1) {
                ActivityNav.chat().startCircleChat(
                        mActivity, mData.gid, "6",
                        null);
            } else {
                ToastUtils.showFailure(mActivity,
                        mActivity.getString(R.string.group_join_alias_error));
            }
        } else {
            ToastUtils.showFailure(mActivity,
                    mActivity.getString(R.string.group_info_get_fail));
        }
    }

    /**
     * The payment button passes merchandiseid as the target to openUrl. A blank id shows a retry
     * failure toast instead.
     */
    @OnClick(R.id.oper_btn2)
    void operation2() {
        if (MyTextUtils.isNotBlank(mData.merchandiseid)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "051311");
            PeldenoDataUtils.openUrl(mActivity, mData.merchandiseid, "jump_mode_normal");
        } else {
            ToastUtils.showFailure(mActivity,
                    mActivity.getString(R.string.common_text_get_fail_try));
        }
    }

    /**
     * Dispatches on the tag that setActivityStatusFont wrote. A tag of 0 matches neither branch
     * and does nothing.
     */
    @OnClick(R.id.oper_btn3)
    void operation3() {
        int actStatus = (Integer) mOperBtn3.getTag();
        if (actStatus == 1) {
            // For tag 1, the eligibility request is sent first and the ad event is logged
            // afterwards. The request result is handled asynchronously by ApplyCheckCallBack.
            getApplyQualification();

            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3031", String.valueOf(mData.actid));
        } else if (actStatus == 2) {
            StatisticsUtils.onEvent(mActivity, "find_activity_share");

            PeldenoStatsCommonAgent.onEvent(mActivity, "051111");

            // acttype values 1, 2 and 3 map to the three intro share types. Any other value leaves
            // the enum null and passes it on as null.
            ActivityShareMessage.ActivityTypeEnum activityTypeEnum = null;
            if (mData.acttype == 1) {
                activityTypeEnum = ActivityShareMessage.ActivityTypeEnum.OFFLINE_ACTIVITY_INTRO;
            } else if (mData.acttype == 2) {
                activityTypeEnum = ActivityShareMessage.ActivityTypeEnum.CUSTOM_ACTIVITY_INTRO;
            } else if (mData.acttype == 3) {
                activityTypeEnum = ActivityShareMessage.ActivityTypeEnum.ONLINE_ACTIVITY_INTRO;
            }
            // The message is kept in a field and then handed to the listener that the platform
            // dialog uses.
            message = new ActivityShareMessage(String.valueOf(mData.actid),
                    mData.title, mData.pic, mData.addr,
                    mData.stime, mData.etime, activityTypeEnum,
                    String.valueOf(mData.actid));

            ActivityShareListener listener = new ActivityShareListener(mActivity, message);
            ShareUtils.showSharePlatformDialog(mActivity,
                    200,
                    listener, null, null);
        }
    }

    /**
     * Logs the enrol event, then asks the discovery service whether this activity can be joined.
     * The callback gets the activity id, the activity type and the constant 16.
     */
    private void getApplyQualification() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll");
        DiscoveryWebService.getInstance().getActivityApplicable(true, mData.actid,
                new ApplyCheckCallBack(mActivity, mData.actid, mData.acttype,
                        16));
    }
}
