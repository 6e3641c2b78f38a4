/*
 * Binds the quote-preview track screen's text views, two image buttons and a shade layout from a
 * view tree into fields of the activity, and routes clicks on those three views to
 * `clickDriveAction`, `setPersonCenter` and `cancelShadeView` through Butter Knife's debouncing
 * listener. The constructor must run before the activity reads any of those fields. `unbind`
 * undoes the work by nulling every field and detaching the listeners. It works only once: a second
 * call finds the target already cleared and throws.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuotePreviewTrackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind`; null means the bindings have been cleared.
   */
  private QuotePreviewTrackActivity target;

  /**
   * The clickable views are kept here as well as in the activity so `unbind` can still reach them
   * to remove their listeners after nulling the activity's fields.
   */
  private View driveActionBtnView;

  private View naviSelfBtnView;

  private View shadeViewClickView;

  @UiThread
  public QuotePreviewTrackActivity_ViewBinding(QuotePreviewTrackActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // before binding or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotePreviewTrackActivity_ViewBinding(final QuotePreviewTrackActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the quoted
    // description naming the field in the message.
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTimeUnit = Utils.findRequiredViewAsType(source, R.id.time_unit, "field 'mTimeUnit'", TextView.class);
    target.mAverageSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAverageSpeed'", TextView.class);
    target.mMaxSpeed = Utils.findRequiredViewAsType(source, R.id.max_speed_tv, "field 'mMaxSpeed'", TextView.class);
    target.mDriveActionDes = Utils.findRequiredViewAsType(source, R.id.drive_action_des, "field 'mDriveActionDes'", TextView.class);
    View view;
    // The view is looked up once, then the same instance is cast into the field, remembered for
    // `unbind` and given the click listener.
    view = Utils.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
    target.mDriveActionBtn = Utils.castView(view, R.id.drive_action_btn, "field 'mDriveActionBtn'", ImageButton.class);
    driveActionBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls the activity
    // method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDriveAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_nav_btn, "field 'mNaviSelfBtn' and method 'setPersonCenter'");
    target.mNaviSelfBtn = Utils.castView(view, R.id.person_nav_btn, "field 'mNaviSelfBtn'", ImageButton.class);
    naviSelfBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPersonCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = Utils.castView(view, R.id.shade_view, "field 'mShadeView'", LinearLayout.class);
    shadeViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShadeView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotePreviewTrackActivity target = this.target;
    // Guards against a second `unbind`, which would otherwise fail on the already nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAverageSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mDriveActionBtn = null;
    target.mNaviSelfBtn = null;
    target.mShadeView = null;

    // Listeners are detached because each anonymous listener captures the activity, and a view
    // that outlived the screen would otherwise keep it reachable.
    driveActionBtnView.setOnClickListener(null);
    driveActionBtnView = null;
    naviSelfBtnView.setOnClickListener(null);
    naviSelfBtnView = null;
    shadeViewClickView.setOnClickListener(null);
    shadeViewClickView = null;
  }
}
