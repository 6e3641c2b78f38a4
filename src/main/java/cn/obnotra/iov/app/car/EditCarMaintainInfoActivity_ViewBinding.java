/*
 * Connects EditCarMaintainInfoActivity's annotated fields and click handlers to its views through
 * ButterKnife. The constructor finds each required view under the source root, assigns it to the
 * target's field and wraps each handler in a debouncing click listener. It keeps each view that
 * has a listener in its own field so unbind can detach it. unbind clears every bound field and can
 * run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarMaintainInfoActivity_ViewBinding implements Unbinder {
  private EditCarMaintainInfoActivity target;

  /**
   * Views holding click listeners, kept so unbind can remove those listeners.
   */
  private View view2131297364;
  private View view2131297360;
  private View view2131297660;
  private View view2131298176;
  private View view2131297361;

  @UiThread
  public EditCarMaintainInfoActivity_ViewBinding(EditCarMaintainInfoActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarMaintainInfoActivity_ViewBinding(final EditCarMaintainInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field for that error.
    target.mTotalMileageLayout = Utils.findRequiredView(source, R.id.events_maintain_info_total_mileage_layout, "field 'mTotalMileageLayout'");
    view = Utils.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText' and method 'clickTotalMileLayout'");
    // castView checks that the view really is an EditText before assigning it.
    target.mTotalMileageText = Utils.castView(view, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText'", EditText.class);
    view2131297364 = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not run a handler
    // twice.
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
    target.mMaintainIntervalText = Utils.findRequiredViewAsType(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'", TextView.class);
    target.mLastTimeTv = Utils.findRequiredViewAsType(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'", TextView.class);
    target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_maintain_main_layout, "field 'mEditCarMainLayout'", RelativeLayout.class);
    target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_maintain_data_layout, "field 'mEditCarDataLayout'", LinearLayout.class);
    target.mLastMaintainTimeArrow = Utils.findRequiredView(source, R.id.last_maintain_time_arrow, "field 'mLastMaintainTimeArrow'");
    target.mMaintainIntervalArrow = Utils.findRequiredView(source, R.id.maintain_interval_arrow, "field 'mMaintainIntervalArrow'");
    // The header's save button is found from the same root and wired to doSave.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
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
    view = Utils.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
    view2131297361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntervalMileage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarMaintainInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalMileageLayout = null;
    target.mTotalMileageText = null;
    target.mLastMileageText = null;
    target.mMaintainIntervalText = null;
    target.mLastTimeTv = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.mLastMaintainTimeArrow = null;
    target.mMaintainIntervalArrow = null;

    // Detaching listeners stops handlers from calling into an unbound activity.
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297360.setOnClickListener(null);
    view2131297360 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131298176.setOnClickListener(null);
    view2131298176 = null;
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
  }
}
