/*
 * Connects each bound field of ListHeaderView to its child view and later clears them. The
 * constructor looks up every id under a source view, checks the view against the field's type, and
 * stores the result directly into the target's package-visible fields. unbind drops the target and
 * nulls each of those fields. A @BindView field added to ListHeaderView needs a matching lookup
 * and reset here.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.peldeno3.R;

public class ListHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that state to detect a second call.
   */
  private ListHeaderView target;

  @UiThread
  public ListHeaderView_ViewBinding(ListHeaderView target) {
    // ListHeaderView inflates its layout into itself, so the target doubles as the view tree
    // searched for ids.
    this(target, target);
  }

  @UiThread
  public ListHeaderView_ViewBinding(ListHeaderView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted description, if the id is absent under
    // source or the view is not of the requested class. A layout missing any of these ids
    // therefore breaks construction instead of leaving a null field.
    target.mParticipantCarAvatar = Utils.findRequiredViewAsType(source, R.id.pk_participant_car_avatar, "field 'mParticipantCarAvatar'", ImageView.class);
    target.mParticipantCarTypeImg = Utils.findRequiredViewAsType(source, R.id.car_device_type_enterprise_img1, "field 'mParticipantCarTypeImg'", ImageView.class);
    target.mParticipantAvatar = Utils.findRequiredViewAsType(source, R.id.pk_participant_avatar, "field 'mParticipantAvatar'", ImageView.class);
    target.mParticipantCarName = Utils.findRequiredViewAsType(source, R.id.pk_participant_car_name, "field 'mParticipantCarName'", TextView.class);
    target.mSponsorCarAvatar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_car_avatar, "field 'mSponsorCarAvatar'", ImageView.class);
    target.mSponsorCarTypeImg = Utils.findRequiredViewAsType(source, R.id.car_device_type_enterprise_img2, "field 'mSponsorCarTypeImg'", ImageView.class);
    target.mSponsorAvatar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_avatar, "field 'mSponsorAvatar'", ImageView.class);
    target.mSponsorCarName = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_car_name, "field 'mSponsorCarName'", TextView.class);
    target.mPKTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_launch_time_tv, "field 'mPKTimeTv'", TextView.class);
    // Fields declared as plain View skip the type check and only need the id to exist.
    target.mPKWinImg = Utils.findRequiredView(source, R.id.pk_detail_win_img, "field 'mPKWinImg'");
    target.mPKFailureImg = Utils.findRequiredView(source, R.id.pk_detail_failure_img, "field 'mPKFailureImg'");
    target.mPKDrawImg = Utils.findRequiredView(source, R.id.pk_detail_draw_img, "field 'mPKDrawImg'");
    target.mFuelLayout = Utils.findRequiredView(source, R.id.ranking_pk_fuel_layout, "field 'mFuelLayout'");
    target.mParticipantFuelTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_fuel_tv, "field 'mParticipantFuelTv'", TextView.class);
    target.mSponsorFuelTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_fuel_tv, "field 'mSponsorFuelTv'", TextView.class);
    target.mMileageLayout = Utils.findRequiredView(source, R.id.ranking_pk_mileage_layout, "field 'mMileageLayout'");
    target.mParticipantMilTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_mileage_tv, "field 'mParticipantMilTv'", TextView.class);
    target.mSponsorMilTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_mileage_tv, "field 'mSponsorMilTv'", TextView.class);
    target.mTimeLayout = Utils.findRequiredView(source, R.id.ranking_pk_time_layout, "field 'mTimeLayout'");
    target.mParticipantTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_time_tv, "field 'mParticipantTimeTv'", TimeShowView.class);
    target.mSponsorTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_time_tv, "field 'mSponsorTimeTv'", TimeShowView.class);
    target.mSpeedLayout = Utils.findRequiredView(source, R.id.ranking_pk_speed_layout, "field 'mSpeedLayout'");
    target.mParticipantSpeedTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_speed_tv, "field 'mParticipantSpeedTv'", TextView.class);
    target.mSponsorSpeedTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_speed_tv, "field 'mSponsorSpeedTv'", TextView.class);
    target.mComfortLayout = Utils.findRequiredView(source, R.id.ranking_pk_comfort_layout, "field 'mComfortLayout'");
    target.mParticipantStar = Utils.findRequiredViewAsType(source, R.id.pk_participant_comfort_star, "field 'mParticipantStar'", ScoreView.class);
    target.mParticipantScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_comfort_score_tv, "field 'mParticipantScoreTv'", TextView.class);
    target.mSponsorStar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_comfort_star, "field 'mSponsorStar'", ScoreView.class);
    target.mSponsorScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_comfort_score_tv, "field 'mSponsorScoreTv'", TextView.class);
    target.mNoneHistoryView = Utils.findRequiredView(source, R.id.pk_history_none_layout, "field 'mNoneHistoryView'");
  }

  /**
   * this.target is cleared before any field is touched, so a repeated call hits the check and
   * throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any call into ListHeaderView that touches a bound view, such as
    // hideNoneHistoryView, throws NullPointerException, so unbind must be the last use of the
    // header.
    target.mParticipantCarAvatar = null;
    target.mParticipantCarTypeImg = null;
    target.mParticipantAvatar = null;
    target.mParticipantCarName = null;
    target.mSponsorCarAvatar = null;
    target.mSponsorCarTypeImg = null;
    target.mSponsorAvatar = null;
    target.mSponsorCarName = null;
    target.mPKTimeTv = null;
    target.mPKWinImg = null;
    target.mPKFailureImg = null;
    target.mPKDrawImg = null;
    target.mFuelLayout = null;
    target.mParticipantFuelTv = null;
    target.mSponsorFuelTv = null;
    target.mMileageLayout = null;
    target.mParticipantMilTv = null;
    target.mSponsorMilTv = null;
    target.mTimeLayout = null;
    target.mParticipantTimeTv = null;
    target.mSponsorTimeTv = null;
    target.mSpeedLayout = null;
    target.mParticipantSpeedTv = null;
    target.mSponsorSpeedTv = null;
    target.mComfortLayout = null;
    target.mParticipantStar = null;
    target.mParticipantScoreTv = null;
    target.mSponsorStar = null;
    target.mSponsorScoreTv = null;
    target.mNoneHistoryView = null;
  }
}
