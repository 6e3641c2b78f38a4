/*
 * Connects CompleteInsuranceInfoActivity to its layout. The constructor looks up five views by id
 * into the activity's fields, and it sets debounced click listeners on five other views that call
 * goToTips, toInsureTime, toRegisterTime, toInsuranceCompany and doSave. Each clicked view is kept
 * in a field so that unbind can remove its listener. unbind clears the activity's view fields and
 * these listeners, and it may run only once: a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CompleteInsuranceInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a repeat call is detected by that null.
   */
  private CompleteInsuranceInfoActivity target;

  /**
   * Views with click listeners, kept only so that unbind can remove the listeners.
   */
  private View view2131297003;

  private View view2131296997;

  private View view2131297001;

  private View view2131296996;

  private View view2131297660;

  @UiThread
  public CompleteInsuranceInfoActivity_ViewBinding(CompleteInsuranceInfoActivity target) {
    // Uses the window's decor view as the root, so ids are looked up in the whole window; the
    // activity's content view must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInsuranceInfoActivity_ViewBinding(final CompleteInsuranceInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.mEditCarFirstInsureTimeText = Utils.findRequiredViewAsType(source, R.id.complete_info_insure_first_time, "field 'mEditCarFirstInsureTimeText'", TextView.class);
    target.mEditCarCarRegisteredTimeText = Utils.findRequiredViewAsType(source, R.id.complete_info_car_register_time, "field 'mEditCarCarRegisteredTimeText'", TextView.class);
    target.mInsuranceInfo = Utils.findRequiredViewAsType(source, R.id.complete_info_insurance, "field 'mInsuranceInfo'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.insurance_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.insurance_data_layout, "field 'mDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.complete_mileage_info_relative_tips, "method 'goToTips'");
    view2131297003 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not, for example, call doSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_info_insure_time_layout, "method 'toInsureTime'");
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_info_register_time_layout, "method 'toRegisterTime'");
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_info_insure_layout, "method 'toInsuranceCompany'");
    view2131296996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsuranceCompany();
      }
    });
    // The save button lives in the header, and it is found here because the lookup root is the
    // whole decor view.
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
    CompleteInsuranceInfoActivity target = this.target;
    // Checked before anything is cleared, so a second unbind throws rather than calling methods on
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCarFirstInsureTimeText = null;
    target.mEditCarCarRegisteredTimeText = null;
    target.mInsuranceInfo = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    view2131297003.setOnClickListener(null);
    view2131297003 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131296996.setOnClickListener(null);
    view2131296996 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
