/*
 * Wires AlreadyLicenseActivity's annotated views and click handlers to its layout, and undoes that
 * on unbind. The constructor looks up each id in the source view and fails if a required view is
 * absent. It stores the found views into the activity's fields and attaches debounced click
 * listeners that call updateDLExpireTime, toLicenseLongTime, updateDLTime and commit. unbind may
 * run only once; it clears the activity's fields and removes each listener.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlreadyLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind call sees this and throws.
   */
  private AlreadyLicenseActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View view2131299460;

  private View view2131299452;

  private View view2131299456;

  private View view2131297660;

  @UiThread
  public AlreadyLicenseActivity_ViewBinding(AlreadyLicenseActivity target) {
    // Binds against the whole window by using the activity's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlreadyLicenseActivity_ViewBinding(final AlreadyLicenseActivity target, View source) {
    this.target = target;

    View view;
    target.driverLicenseTimeTv = Utils.findRequiredViewAsType(source, R.id.this_driver_license_time_tv, "field 'driverLicenseTimeTv'", TextView.class);
    target.driverLicenseExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'", TextView.class);
    // The expiry row is both a bound field and a click target, so a single lookup serves both and
    // is then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.update_driver_license_valid_period, "field 'driverLicenseExpireTimeLayout' and method 'updateDLExpireTime'");
    target.driverLicenseExpireTimeLayout = Utils.castView(view, R.id.update_driver_license_valid_period, "field 'driverLicenseExpireTimeLayout'", LinearLayout.class);
    view2131299460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLExpireTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_driver_license_long_term_effective_check, "field 'licenseLongTimeCheck' and method 'toLicenseLongTime'");
    target.licenseLongTimeCheck = Utils.castView(view, R.id.update_driver_license_long_term_effective_check, "field 'licenseLongTimeCheck'", CheckBox.class);
    view2131299452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLicenseLongTime();
      }
    });
    // The obtained-date row and the header confirm title get click handlers but no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
    view2131299456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'commit'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyLicenseActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverLicenseTimeTv = null;
    target.driverLicenseExpireTimeTv = null;
    target.driverLicenseExpireTimeLayout = null;
    target.licenseLongTimeCheck = null;

    view2131299460.setOnClickListener(null);
    view2131299460 = null;
    view2131299452.setOnClickListener(null);
    view2131299452 = null;
    view2131299456.setOnClickListener(null);
    view2131299456 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
