/*
 * Connects the activity's annotated fields and click methods to the views under a root view. The
 * constructor looks up each required view by id, casts it to the field's type, and attaches
 * debouncing listeners that call quitCircle and setConfirmBtn. unbind reverses this by nulling the
 * fields and removing both listeners. The one-argument constructor uses the window's decor view as
 * the root.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

public class CircleCarPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private CircleCarPermissionActivity target;

  /**
   * Kept so unbind can detach the confirm listener from the header view.
   */
  private View view2131297660;

  /**
   * Kept so unbind can detach the quit listener.
   */
  private View view2131296896;

  @UiThread
  public CircleCarPermissionActivity_ViewBinding(CircleCarPermissionActivity target) {
    // The decor view covers the whole window, so the search also reaches header views such as
    // header_right_title.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleCarPermissionActivity_ViewBinding(final CircleCarPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.car_permission_status_tv, "field 'mStatusTv'", TextView.class);
    target.mStatusBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_status_check, "field 'mStatusBtn'", CheckBox.class);
    target.mGPSTv = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_tv, "field 'mGPSTv'", TextView.class);
    target.mGPSBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_check, "field 'mGPSBtn'", CheckBox.class);
    target.mFuelTv = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_tv, "field 'mFuelTv'", TextView.class);
    target.mFuelBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'", CheckBox.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_tv, "field 'mMileTv'", TextView.class);
    target.mMileBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_check, "field 'mMileBtn'", CheckBox.class);
    target.mAtViolationTv = Utils.findRequiredViewAsType(source, R.id.car_permission_at_violation_tv, "field 'mAtViolationTv'", TextView.class);
    target.mAtViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_at_violation_check, "field 'mAtViolationBtn'", CheckBox.class);
    target.mFireBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fire_check, "field 'mFireBtn'", CheckBox.class);
    target.mStateBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_state_check, "field 'mStateBtn'", CheckBox.class);
    target.mHitBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_hit_check, "field 'mHitBtn'", CheckBox.class);
    target.mViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_violation_check, "field 'mViolationBtn'", CheckBox.class);
    target.mMaintainBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'", CheckBox.class);
    target.mReviewBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_review_check, "field 'mReviewBtn'", CheckBox.class);
    // The quit view is both a field and a click target, so it is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.circle_car_quit_layout, "field 'mQuitBtn' and method 'quitCircle'");
    target.mQuitBtn = Utils.castView(view, R.id.circle_car_quit_layout, "field 'mQuitBtn'", WithImageButton.class);
    view2131296896 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap cannot start two
    // exit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitCircle();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mAddCarSuccess = Utils.findRequiredViewAsType(source, R.id.lin_add_car_success, "field 'mAddCarSuccess'", RelativeLayout.class);
    // header_right_title has no field here; it is bound only to call setConfirmBtn.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setConfirmBtn'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCarPermissionActivity target = this.target;
    // A second unbind call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusTv = null;
    target.mStatusBtn = null;
    target.mGPSTv = null;
    target.mGPSBtn = null;
    target.mFuelTv = null;
    target.mFuelBtn = null;
    target.mMileTv = null;
    target.mMileBtn = null;
    target.mAtViolationTv = null;
    target.mAtViolationBtn = null;
    target.mFireBtn = null;
    target.mStateBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;
    target.mQuitBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mAddCarSuccess = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
