/*
 * Connects UpdateDriverLicenseActivity's annotated fields and click handlers to views in its
 * layout. The constructor finds each required id under the source view, casts it to the field's
 * type, and attaches a ButterKnife DebouncingOnClickListener that calls the matching handler
 * method. Every view that gets a listener is also kept in its own field so that unbind can remove
 * the listener. unbind clears the activity's fields and can succeed only once.
 */
package cn.obnotra.iov.app.user;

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

public class UpdateDriverLicenseActivity_ViewBinding implements Unbinder {
  private UpdateDriverLicenseActivity target;

  private View view2131299460;

  private View view2131296870;

  private View view2131299458;

  private View view2131299450;

  private View view2131299453;

  private View view2131299456;

  private View view2131297567;

  private View view2131297660;

  /**
   * Uses the window's decor view as the search root, so views in the header as well as the content
   * are found.
   */
  @UiThread
  public UpdateDriverLicenseActivity_ViewBinding(UpdateDriverLicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDriverLicenseActivity_ViewBinding(final UpdateDriverLicenseActivity target,
      View source) {
    this.target = target;

    // Reused for each lookup; the view is then copied into its own field for unbind.
    View view;
    target.driverLicenseTypeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_type_tv, "field 'driverLicenseTypeTv'", TextView.class);
    target.driverID = Utils.findRequiredViewAsType(source, R.id.update_driver_ID_tv, "field 'driverID'", TextView.class);
    target.driverLicenseNoTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_num_tv, "field 'driverLicenseNoTv'", TextView.class);
    target.driverLicenseTimeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_time_tv, "field 'driverLicenseTimeTv'", TextView.class);
    target.driverLicenseExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'", TextView.class);
    // This row is both a bound field and a click target, so a single lookup serves both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.update_driver_license_valid_period, "field 'mLicenseValidView' and method 'updateDLExpireTime'");
    target.mLicenseValidView = Utils.castView(view, R.id.update_driver_license_valid_period, "field 'mLicenseValidView'", LinearLayout.class);
    view2131299460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLExpireTime();
      }
    });
    // A CheckBox toggles its own state before click listeners run, so setIsLicenseValid reads the
    // new checked state.
    view = Utils.findRequiredView(source, R.id.check_licence_switch, "field 'mCheckBox' and method 'setIsLicenseValid'");
    target.mCheckBox = Utils.castView(view, R.id.check_licence_switch, "field 'mCheckBox'", CheckBox.class);
    view2131296870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIsLicenseValid();
      }
    });
    // The views from here on are bound only for their clicks and are not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.update_driver_license_type, "method 'updateDLType'");
    view2131299458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLType();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_driver_ID, "method 'updateDLID'");
    view2131299450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLID();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_driver_license_num, "method 'updateDLNum'");
    view2131299453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
    view2131299456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_driver_msg, "method 'startDriverMsg'");
    view2131297567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDriverMsg();
      }
    });
    // The confirm title in the header triggers saveInfo.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveInfo'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDriverLicenseActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverLicenseTypeTv = null;
    target.driverID = null;
    target.driverLicenseNoTv = null;
    target.driverLicenseTimeTv = null;
    target.driverLicenseExpireTimeTv = null;
    target.mLicenseValidView = null;
    target.mCheckBox = null;

    // Removing each listener drops the reference to the activity that it holds through target.
    view2131299460.setOnClickListener(null);
    view2131299460 = null;
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131299458.setOnClickListener(null);
    view2131299458 = null;
    view2131299450.setOnClickListener(null);
    view2131299450 = null;
    view2131299453.setOnClickListener(null);
    view2131299453 = null;
    view2131299456.setOnClickListener(null);
    view2131299456 = null;
    view2131297567.setOnClickListener(null);
    view2131297567 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
