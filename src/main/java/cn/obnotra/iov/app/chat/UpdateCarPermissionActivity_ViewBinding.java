/*
 * Binds the update-permission activity's name field and nine checkboxes to its fields, routes
 * clicks on the header's right title to onUpdatePermission, and reverses both in unbind. The
 * one-argument constructor searches the activity's window decor view, so it must run after the
 * content view is set.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateCarPermissionActivity_ViewBinding implements Unbinder {
  private UpdateCarPermissionActivity target;

  /**
   * Only the header title gets a listener, so it is the only view kept here, solely for unbind to
   * detach.
   */
  private View headerRightTitleView;

  @UiThread
  public UpdateCarPermissionActivity_ViewBinding(UpdateCarPermissionActivity target) {
    // Passes the window's decor view as the root, so lookups cover every view in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCarPermissionActivity_ViewBinding(final UpdateCarPermissionActivity target,
      View source) {
    this.target = target;

    // Field-only lookups; each throws IllegalStateException naming the field if the id is absent
    // or the widget is not the requested EditText or CheckBox.
    target.carModelName = Utils.findRequiredViewAsType(source, R.id.car_permission_model_name, "field 'carModelName'", EditText.class);
    target.mStatusBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_status_check, "field 'mStatusBtn'", CheckBox.class);
    target.mGPSBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_check, "field 'mGPSBtn'", CheckBox.class);
    target.mFuelBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'", CheckBox.class);
    target.mMileBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_check, "field 'mMileBtn'", CheckBox.class);
    target.mFireBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fire_check, "field 'mFireBtn'", CheckBox.class);
    target.mHitBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_hit_check, "field 'mHitBtn'", CheckBox.class);
    target.mViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_violation_check, "field 'mViolationBtn'", CheckBox.class);
    target.mMaintainBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'", CheckBox.class);
    target.mReviewBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_review_check, "field 'mReviewBtn'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onUpdatePermission'");
    headerRightTitleView = view;
    // Debounced: a quick second tap on the title is dropped until the main thread re-enables
    // clicks, so one double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCarPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carModelName = null;
    target.mStatusBtn = null;
    target.mGPSBtn = null;
    target.mFuelBtn = null;
    target.mMileBtn = null;
    target.mFireBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
