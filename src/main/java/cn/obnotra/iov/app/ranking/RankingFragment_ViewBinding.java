/*
 * Finds the views of a RankingFragment layout inside a given root view, stores them in the
 * fragment's fields, and wires five ranking rows to the fragment's click handlers. unbind undoes
 * all of this. The constructor must run after the layout exists, because every lookup is required
 * and fails if the id is missing or the view has the wrong type. The five clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners. An instance can be
 * unbound only once.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ranking.ui.RankTextView;
import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.peldeno3.R;

public class RankingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null and uses that null to reject a second call.
     */
    private RankingFragment target;

    /**
     * These views carry click listeners and are kept only so unbind can remove them; the
     * constructor sets each one once.
     */
    private View view2131298794;
    private View view2131298796;
    private View view2131298803;
    private View view2131298802;
    private View view2131298791;

    /**
     * Must be called on the UI thread with the root of the fragment's inflated layout. Field
     * lookups come first and listener wiring second; any failed lookup throws before later fields
     * are assigned.
     */
    @UiThread
    public RankingFragment_ViewBinding(final RankingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted text names the field in that error message.
        target.mFuelFriendRank = Utils.findRequiredViewAsType(source, R.id.rank_friend_fuel, "field 'mFuelFriendRank'", RankTextView.class);
        target.mFuelPeldenoRank = Utils.findRequiredViewAsType(source, R.id.rank_peldeno_fuel, "field 'mFuelPeldenoRank'", RankTextView.class);
        target.mFuelTv = Utils.findRequiredViewAsType(source, R.id.rank_fuel_tv, "field 'mFuelTv'", TextView.class);
        target.mMileFriendRank = Utils.findRequiredViewAsType(source, R.id.rank_friend_mileage, "field 'mMileFriendRank'", RankTextView.class);
        target.mMilePeldenoRank = Utils.findRequiredViewAsType(source, R.id.rank_peldeno_mileage, "field 'mMilePeldenoRank'", RankTextView.class);
        target.mMileageTv = Utils.findRequiredViewAsType(source, R.id.rank_mileage_tv, "field 'mMileageTv'", TextView.class);
        target.mTimeFriendRank = Utils.findRequiredViewAsType(source, R.id.rank_friend_time, "field 'mTimeFriendRank'", RankTextView.class);
        target.mTimePeldenoRank = Utils.findRequiredViewAsType(source, R.id.rank_peldeno_time, "field 'mTimePeldenoRank'", RankTextView.class);
        target.mTimeShowTv = Utils.findRequiredViewAsType(source, R.id.rank_time_tv, "field 'mTimeShowTv'", TimeShowView.class);
        target.mSpeedFriendRank = Utils.findRequiredViewAsType(source, R.id.rank_friend_speed, "field 'mSpeedFriendRank'", RankTextView.class);
        target.mSpeedPeldenoRank = Utils.findRequiredViewAsType(source, R.id.rank_peldeno_speed, "field 'mSpeedPeldenoRank'", RankTextView.class);
        target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.rank_speed_tv, "field 'mSpeedTv'", TextView.class);
        target.mComfortFriendRank = Utils.findRequiredViewAsType(source, R.id.rank_friend_comfort, "field 'mComfortFriendRank'", RankTextView.class);
        target.mComfortPeldenoRank = Utils.findRequiredViewAsType(source, R.id.rank_peldeno_comfort, "field 'mComfortPeldenoRank'", RankTextView.class);
        target.mScoreView = Utils.findRequiredViewAsType(source, R.id.rank_comfort_star, "field 'mScoreView'", ScoreView.class);
        // These lookups pass no class, so the target fields receive a plain View and are never
        // cast.
        target.mScoreLayout = Utils.findRequiredView(source, R.id.rank_comfort_score_layout, "field 'mScoreLayout'");
        target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.rank_comfort_score_tv, "field 'mScoreTv'", TextView.class);
        target.mNoneDataShowView = Utils.findRequiredView(source, R.id.none_data_tv, "field 'mNoneDataShowView'");
        target.mScoreDataView = Utils.findRequiredView(source, R.id.rank_comfort_score_data_layout, "field 'mScoreDataView'");
        target.mDottedLineLeft = Utils.findRequiredView(source, R.id.dotted_line_left, "field 'mDottedLineLeft'");
        target.mDottedLineRight = Utils.findRequiredView(source, R.id.dotted_line_right, "field 'mDottedLineRight'");
        target.mBrakeCountTv = Utils.findRequiredViewAsType(source, R.id.rank_brake_on_count_tv, "field 'mBrakeCountTv'", TextView.class);
        target.mAccelerationCountTv = Utils.findRequiredViewAsType(source, R.id.rank_rapid_acceleration_count_tv, "field 'mAccelerationCountTv'", TextView.class);
        target.mTurnCountTv = Utils.findRequiredViewAsType(source, R.id.rank_sharp_turn_count_tv, "field 'mTurnCountTv'", TextView.class);
        // The local view is reused for each clickable row, so each result is copied into its own
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.ranking_fuel_layout, "method 'onFuelClick'");
        view2131298794 = view;
        // DebouncingOnClickListener suppresses clicks that follow a handled click in quick
        // succession and calls doClick only for the ones it lets through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked View is not forwarded, because the fragment's handlers take no
                // arguments.
                target.onFuelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ranking_mil_layout, "method 'onMilClick'");
        view2131298796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMilClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ranking_time_layout, "method 'onTimeClick'");
        view2131298803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ranking_speed_layout, "method 'onSpeedClick'");
        view2131298802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ranking_comfort_layout, "method 'onComfortClick'");
        view2131298791 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComfortClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so fragment code running after unbind
        // must not dereference them.
        target.mFuelFriendRank = null;
        target.mFuelPeldenoRank = null;
        target.mFuelTv = null;
        target.mMileFriendRank = null;
        target.mMilePeldenoRank = null;
        target.mMileageTv = null;
        target.mTimeFriendRank = null;
        target.mTimePeldenoRank = null;
        target.mTimeShowTv = null;
        target.mSpeedFriendRank = null;
        target.mSpeedPeldenoRank = null;
        target.mSpeedTv = null;
        target.mComfortFriendRank = null;
        target.mComfortPeldenoRank = null;
        target.mScoreView = null;
        target.mScoreLayout = null;
        target.mScoreTv = null;
        target.mNoneDataShowView = null;
        target.mScoreDataView = null;
        target.mDottedLineLeft = null;
        target.mDottedLineRight = null;
        target.mBrakeCountTv = null;
        target.mAccelerationCountTv = null;
        target.mTurnCountTv = null;

        // Each listener is removed before its reference is dropped, because the anonymous listener
        // captures target and would otherwise keep the fragment reachable from the view.
        view2131298794.setOnClickListener(null);
        view2131298794 = null;
        view2131298796.setOnClickListener(null);
        view2131298796 = null;
        view2131298803.setOnClickListener(null);
        view2131298803 = null;
        view2131298802.setOnClickListener(null);
        view2131298802 = null;
        view2131298791.setOnClickListener(null);
        view2131298791 = null;
    }
}
