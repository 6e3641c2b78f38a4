/*
 * Fragment that shows one ranking result as five tiles: fuel, mileage, duration, average speed and
 * comfort. It turns tile taps into type codes for its host. The host must call
 * setOnSelectedListener before any tap and supplies data through setRanKingView. Each tile sizes
 * its value text by the length of the formatted string, so longer numbers get smaller text, and
 * shows a friend rank and a peldeno rank, each with its change. The comfort tile also highlights
 * the rapid-acceleration, brake and sharp-turn counts taken from the result's events.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RankingFragment extends Fragment {
    /**
     * Each tile pairs a value view with two RankTextViews. setRankingChange receives the diff
     * field, and setContentText receives the rank itself.
     */
    @BindView(R.id.rank_time_tv)
    TimeShowView mTimeShowTv;
    @BindView(R.id.rank_friend_time)
    RankTextView mTimeFriendRank;
    @BindView(R.id.rank_peldeno_time)
    RankTextView mTimePeldenoRank;

    @BindView(R.id.rank_mileage_tv)
    TextView mMileageTv;
    @BindView(R.id.rank_friend_mileage)
    RankTextView mMileFriendRank;
    @BindView(R.id.rank_peldeno_mileage)
    RankTextView mMilePeldenoRank;

    @BindView(R.id.rank_speed_tv)
    TextView mSpeedTv;
    @BindView(R.id.rank_friend_speed)
    RankTextView mSpeedFriendRank;
    @BindView(R.id.rank_peldeno_speed)
    RankTextView mSpeedPeldenoRank;

    @BindView(R.id.rank_fuel_tv)
    TextView mFuelTv;
    @BindView(R.id.rank_friend_fuel)
    RankTextView mFuelFriendRank;
    @BindView(R.id.rank_peldeno_fuel)
    RankTextView mFuelPeldenoRank;

    @BindView(R.id.rank_comfort_score_tv)
    TextView mScoreTv;
    @BindView(R.id.rank_comfort_star)
    ScoreView mScoreView;
    @BindView(R.id.rank_comfort_score_layout)
    View mScoreLayout;
    @BindView(R.id.rank_comfort_score_data_layout)
    View mScoreDataView;
    /**
     * Only the comfort tile uses this separate no-data view. The other tiles write the no-data
     * text into their own value view.
     */
    @BindView(R.id.none_data_tv)
    View mNoneDataShowView;
    @BindView(R.id.dotted_line_left)
    View mDottedLineLeft;
    @BindView(R.id.dotted_line_right)
    View mDottedLineRight;
    @BindView(R.id.rank_friend_comfort)
    RankTextView mComfortFriendRank;
    @BindView(R.id.rank_peldeno_comfort)
    RankTextView mComfortPeldenoRank;
    @BindView(R.id.rank_rapid_acceleration_count_tv)
    TextView mAccelerationCountTv;
    @BindView(R.id.rank_brake_on_count_tv)
    TextView mBrakeCountTv;
    @BindView(R.id.rank_sharp_turn_count_tv)
    TextView mTurnCountTv;

    private Activity mActivity;
    /**
     * Always one decimal and at least one integer digit: 5 becomes "5.0" and 1234.56 becomes
     * "1234.6".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");

    private OnSelectedListener mCallBack;

    /**
     * Receives "1" fuel, "2" mileage, "3" duration, "4" speed or "5" comfort, one code for each
     * tile tap.
     */
    public interface OnSelectedListener {
        void onArticleSelected(String type);
    }

    public void setOnSelectedListener(OnSelectedListener callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the statistics calls and colour lookups, which run after the fragment is
        // attached.
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_fragment, container, false);
        // Binding must happen here so that every view field and tile click exists before
        // setRanKingView or a tap uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A null result changes nothing. Each tile shows its value only when its own value is >= 0 and
     * both its friend and peldeno ranks are > 0. Otherwise the tile shows the no-data text and
     * hides both ranks.
     */
    public void setRanKingView(GetUserRankingTask.ResJO.RankingResult result) {
        if (result != null) {
            // 燃油消耗----------------------------
            if (result.fuel >= 0 && result.fuelfriend > 0 && result.fuelkartor > 0) {
                String data = DataUtil.formatHundredFuel(result.fuel, false);
                // A string of under 5 characters gets 26dip and one of exactly 5 gets 20dip. At 6
                // or more the size is left as it was, which can still be the 15dip from an earlier
                // no-data state.
                if (data.length() < 6) {
                    if (data.length() < 5) {
                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    } else {
                        mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                }
                mFuelTv.setText(data);
                ViewUtils.visible(mFuelFriendRank, mFuelPeldenoRank);
                mFuelFriendRank.setRankingChange(result.fuelfrienddiff);
                mFuelFriendRank.setContentText(result.fuelfriend);
                mFuelPeldenoRank.setRankingChange(result.fuelkartordiff);
                mFuelPeldenoRank.setContentText(result.fuelkartor);
            } else {
                mFuelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mFuelTv.setText(getString(R.string.common_text_net_data_no));
                ViewUtils.gone(mFuelFriendRank, mFuelPeldenoRank);
            }

            // 里程--------------------------------------
            if (result.mile >= 0 && result.milefriend > 0 && result.milekartor > 0) {
                String data = mDecimalFormat1.format(result.mile);
                // Length 7 gets 24dip, length 6 gets 28dip and anything shorter gets 32dip; 8 or
                // more keeps the current size. For example, 12345.67 formats as "12345.7" (7
                // characters, 24dip), and 1234.56 as "1234.6" (6 characters, 28dip).
                if (data.length() < 8) {
                    switch (data.length()) {
                    case 7:
                        mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                        break;
                    case 6:
                        mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                        break;
                    default:
                        mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                        break;
                    }
                }
                mMileageTv.setText(data);
                ViewUtils.visible(mMileFriendRank, mMilePeldenoRank);
                mMileFriendRank.setRankingChange(result.milefrienddiff);
                mMileFriendRank.setContentText(result.milefriend);
                mMilePeldenoRank.setRankingChange(result.milekartordiff);
                mMilePeldenoRank.setContentText(result.milekartor);
            } else {
                mMileageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mMileageTv.setText(getString(R.string.common_text_net_data_no));
                ViewUtils.gone(mMileFriendRank, mMilePeldenoRank);
            }
            // 时长----------------------------------
            if (result.duration >= 0 && result.durationfriend > 0 && result.durationkartor > 0) {
                // TimeShowView formats the duration itself; the false, 0.0 call in the else branch
                // puts it into its no-data form.
                mTimeShowTv.setData(true, result.duration);
                ViewUtils.visible(mTimeFriendRank, mTimePeldenoRank);
                mTimeFriendRank.setRankingChange(result.durationfrienddiff);
                mTimeFriendRank.setContentText(result.durationfriend);
                mTimePeldenoRank.setRankingChange(result.durationkartordiff);
                mTimePeldenoRank.setContentText(result.durationkartor);
            } else {
                mTimeShowTv.setData(false, 0.0);
                ViewUtils.gone(mTimeFriendRank, mTimePeldenoRank);

            }
            // 平均速度--------------------------------
            if (result.kmph >= 0 && result.kmphfriend > 0 && result.kmphkartor > 0) {
                String data = DataUtil.formatSpeed(result.kmph, false);
                // Under 5 characters gets 40dip; anything longer gets 36dip.
                if (data.length() < 5) {
                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                } else {
                    mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                }
                mSpeedTv.setText(data);
                ViewUtils.visible(mSpeedFriendRank, mSpeedPeldenoRank);
                mSpeedFriendRank.setRankingChange(result.kmphfrienddiff);
                mSpeedFriendRank.setContentText(result.kmphfriend);
                mSpeedPeldenoRank.setRankingChange(result.kmphkartordiff);
                mSpeedPeldenoRank.setContentText(result.kmphkartor);
            } else {
                mSpeedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                mSpeedTv.setText(getString(R.string.common_text_net_data_no));
                ViewUtils.gone(mSpeedFriendRank, mSpeedPeldenoRank);
            }
            // 驾驶舒适
            if (result.comfort >= 0 && result.comfortfriend > 0 && result.comfortkartor > 0) {
                ViewUtils.gone(mNoneDataShowView);
                mScoreView.setStar(result.comfort);
                // The numeric score and its layout appear only when comfortdrive is present.
                // Otherwise mScoreLayout keeps whatever visibility it had before.
                if (result.comfortdrive != null) {
                    mScoreTv.setText(mDecimalFormat1.format(result.comfortdrive));
                    ViewUtils.visible(mScoreLayout);
                }
                //禁用硬件加速
                mDottedLineLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mDottedLineRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ViewUtils.visible(mScoreDataView);
                mComfortFriendRank.setRankingChange(result.comfortfrienddiff);
                mComfortFriendRank.setContentText(result.comfortfriend);
                mComfortPeldenoRank.setRankingChange(result.comfortkartordiff);
                mComfortPeldenoRank.setContentText(result.comfortkartor);
                ArrayList<GetUserRankingTask.ResJO.RankingResult.Events> events = result.events;
                // Event 1 maps to rapid acceleration, 2 to braking and 3 to sharp turns; other
                // codes are ignored. A later event with the same code overwrites the earlier one.
                if (events != null && events.size() > 0) {
                    for (GetUserRankingTask.ResJO.RankingResult.Events et : events) {
                        switch (et.event) {
                        case 1:
                            // An empty count or "00" leaves the view's text and colour unchanged.
                            // Only a real count is written and coloured yellow.
                            if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {
                                mAccelerationCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                mAccelerationCountTv.setText(et.count);
                            }
                            break;
                        case 2:
                            if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {
                                mBrakeCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                mBrakeCountTv.setText(et.count);
                            }
                            break;
                        case 3:
                            if (MyTextUtils.isNotEmpty(et.count) && !"00".equals(et.count)) {
                                mTurnCountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow_sys_tv));
                                mTurnCountTv.setText(et.count);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
            } else {
                // Without comfort data both score areas are hidden and the shared no-data view is
                // shown. The event counts are not touched.
                ViewUtils.gone(mScoreLayout, mScoreDataView);
                ViewUtils.visible(mNoneDataShowView);
            }
        }

    }

    @OnClick(R.id.rank_fuel_layout)
    void onFuelClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1801", "1");
        mCallBack.onArticleSelected("1");
    }

    @OnClick(R.id.rank_mileage_layout)
    void onMilClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1801", "2");
        mCallBack.onArticleSelected("2");
    }

    @OnClick(R.id.rank_time_layout)
    void onTimeClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1801", "3");
        mCallBack.onArticleSelected("3");
    }

    @OnClick(R.id.rank_speed_layout)
    void onSpeedClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1801", "4");
        mCallBack.onArticleSelected("4");
    }

    @OnClick(R.id.rank_comfort_layout)
    void onComfortClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1801", "5");
        mCallBack.onArticleSelected("5");
    }
}
