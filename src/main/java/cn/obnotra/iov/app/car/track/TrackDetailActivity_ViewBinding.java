/*
 * Wires TrackDetailActivity's view fields and click handlers to a view hierarchy using
 * ButterKnife's helpers. The constructor looks up each required view by id, stores it on the
 * activity, and hooks six of them to listeners that call a matching activity method. unbind
 * reverses this exactly once, clearing the activity's fields and removing the listeners kept in
 * the view fields.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.edmodo.rangebar.RangeBar;

/**
 * Holds the target until unbind, which uses a null target to detect a second call.
 */
public class TrackDetailActivity_ViewBinding implements Unbinder {
  private TrackDetailActivity target;

  /**
   * Each of these six fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131297659;

  private View view2131297657;

  private View view2131297218;

  private View view2131297660;

  private View view2131299073;

  private View view2131298527;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  @UiThread
  public TrackDetailActivity_ViewBinding(TrackDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has another type. The quoted text
   * names the field or method in that error.
   */
  @UiThread
  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRangeBarLayout = Utils.findRequiredViewAsType(source, R.id.track_range_bar_ll, "field 'mRangeBarLayout'", RelativeLayout.class);
    target.mRangeBarEmptyLayout = Utils.findRequiredViewAsType(source, R.id.track_range_bar_empty, "field 'mRangeBarEmptyLayout'", RelativeLayout.class);
    target.mRangeBar = Utils.findRequiredViewAsType(source, R.id.track_range_bar, "field 'mRangeBar'", RangeBar.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTimeUnit = Utils.findRequiredViewAsType(source, R.id.time_unit, "field 'mTimeUnit'", TextView.class);
    target.mAveSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAveSpeed'", TextView.class);
    target.mMaxSpeed = Utils.findRequiredViewAsType(source, R.id.max_speed_tv, "field 'mMaxSpeed'", TextView.class);
    target.mDriveActionDes = Utils.findRequiredViewAsType(source, R.id.drive_action_des, "field 'mDriveActionDes'", TextView.class);
    // For clickable views, the view is found once, cast for the field, and kept so the same
    // instance gets the listener and can later be cleared.
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "field 'mHeadShareBtn' and method 'setShareBtn'");
    target.mHeadShareBtn = Utils.castView(view, R.id.header_right_sub_icon, "field 'mHeadShareBtn'", ImageButton.class);
    view2131297659 = view;
    // ButterKnife's debouncing listener drops a click that comes while a previous one is still
    // being handled. The listener then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShareBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeadConfirmBtn' and method 'setShareConfirmBtn'");
    target.mHeadConfirmBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeadConfirmBtn'", ImageButton.class);
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShareConfirmBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
    target.mDriveActionBtn = Utils.castView(view, R.id.drive_action_btn, "field 'mDriveActionBtn'", ImageButton.class);
    view2131297218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDriveAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeadCompleteTv' and method 'setComplete'");
    target.mHeadCompleteTv = Utils.castView(view, R.id.header_right_title, "field 'mHeadCompleteTv'", TextView.class);
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setComplete();
      }
    });
    // mRootView is bound without a click handler.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = Utils.castView(view, R.id.shade_view, "field 'mShadeView'", LinearLayout.class);
    view2131299073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShadeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_nav_btn, "field 'mNaviSelfBtn' and method 'setPersonCenter'");
    target.mNaviSelfBtn = Utils.castView(view, R.id.person_nav_btn, "field 'mNaviSelfBtn'", ImageButton.class);
    view2131298527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPersonCenter();
      }
    });
  }

  /**
   * Calling unbind a second time throws, because the first call nulls the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrackDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mRangeBarLayout = null;
    target.mRangeBarEmptyLayout = null;
    target.mRangeBar = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAveSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mHeadShareBtn = null;
    target.mHeadConfirmBtn = null;
    target.mDriveActionBtn = null;
    target.mHeadCompleteTv = null;
    target.mRootView = null;
    target.mShadeView = null;
    target.mNaviSelfBtn = null;

    // The listeners capture the target activity, so they are detached to cut that reference before
    // the view fields are nulled.
    view2131297659.setOnClickListener(null);
    view2131297659 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131297218.setOnClickListener(null);
    view2131297218 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131299073.setOnClickListener(null);
    view2131299073 = null;
    view2131298527.setOnClickListener(null);
    view2131298527 = null;
  }
}
