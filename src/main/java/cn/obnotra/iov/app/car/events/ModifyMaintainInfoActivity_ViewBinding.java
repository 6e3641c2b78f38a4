/*
 * Wires ModifyMaintainInfoActivity's annotated fields and click methods to views from its layout,
 * and later undoes that wiring. The constructor looks up each view by id, checks its type where a
 * typed field needs it and assigns it to the target. It keeps each clickable view so unbind can
 * remove its listener. Clicks go through DebouncingOnClickListener, which ignores quick repeated
 * clicks. unbind nulls the target's fields and listeners and may run only once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ModifyMaintainInfoActivity_ViewBinding implements Unbinder {
  private ModifyMaintainInfoActivity target;

  /**
   * These fields keep the clickable views only so unbind can clear their listeners; the target has
   * no field for some of them.
   */
  private View view2131297364;

  private View view2131297360;

  private View view2131297361;

  private View view2131298176;

  private View view2131297660;

  @UiThread
  public ModifyMaintainInfoActivity_ViewBinding(ModifyMaintainInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyMaintainInfoActivity_ViewBinding(final ModifyMaintainInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the field and method
    // in that error message.
    view = Utils.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText' and method 'clickTotalMileLayout'");
    // castView fails with the same style of message if the view is not an EditText.
    target.mTotalMileageText = Utils.castView(view, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText'", EditText.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTotalMileLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText' and method 'clickLastMile'");
    target.mLastMileageText = Utils.castView(view, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText'", EditText.class);
    view2131297360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLastMile();
      }
    });
    // Views with no click handler are looked up and type-checked in one step.
    target.mMaintainIntervalText = Utils.findRequiredViewAsType(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'", TextView.class);
    target.mLastTimeTv = Utils.findRequiredViewAsType(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'", TextView.class);
    target.mTotalMileageLayout = Utils.findRequiredView(source, R.id.events_maintain_info_total_mileage_layout, "field 'mTotalMileageLayout'");
    target.mLastMaintainTimeArrow = Utils.findRequiredView(source, R.id.last_maintain_time_arrow, "field 'mLastMaintainTimeArrow'");
    target.mMaintainIntervalArrow = Utils.findRequiredView(source, R.id.maintain_interval_arrow, "field 'mMaintainIntervalArrow'");
    // This layout is only a click target, so no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
    view2131297361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntervalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.maintain_last_time_layout, "method 'setTime'");
    view2131298176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyMaintainInfoActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views so a repeated call is detected even if a later step
    // fails.
    this.target = null;

    target.mTotalMileageText = null;
    target.mLastMileageText = null;
    target.mMaintainIntervalText = null;
    target.mLastTimeTv = null;
    target.mTotalMileageLayout = null;
    target.mLastMaintainTimeArrow = null;
    target.mMaintainIntervalArrow = null;

    // Removing each listener drops its reference to the activity, which the listener holds through
    // target.
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297360.setOnClickListener(null);
    view2131297360 = null;
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
    view2131298176.setOnClickListener(null);
    view2131298176 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
