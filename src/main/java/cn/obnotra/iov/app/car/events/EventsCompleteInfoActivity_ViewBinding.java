/*
 * Connects EventsCompleteInfoActivity to its layout. It looks up six views by id, checks their
 * types and stores them in the activity's fields. It also attaches debouncing click listeners to
 * four row layouts, each calling one of the activity's click methods. Those four views are kept in
 * fields so that unbind can detach their listeners, then clear every reference once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EventsCompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private EventsCompleteInfoActivity target;

  private View view2131296713;

  private View view2131296704;

  private View view2131296719;

  private View view2131297224;

  @UiThread
  public EventsCompleteInfoActivity_ViewBinding(EventsCompleteInfoActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsCompleteInfoActivity_ViewBinding(final EventsCompleteInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type, and
    // the quoted description names the field in that error.
    target.mCarLicenseComplete = Utils.findRequiredViewAsType(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'", TextView.class);
    target.mCarInsuranceComplete = Utils.findRequiredViewAsType(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'", TextView.class);
    target.mCarMaintainComplete = Utils.findRequiredViewAsType(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'", TextView.class);
    target.mDriverLicenseComplete = Utils.findRequiredViewAsType(source, R.id.driver_license_complete, "field 'mDriverLicenseComplete'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.car_license_info_layout, "method 'startCarLicense'");
    view2131296713 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled, so a double tap opens one editor rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCarLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_insurance_info_layout, "method 'startCarInsurance'");
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCarInsurance();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_maintain_info_layout, "method 'startMaintain'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMaintain();
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_license_layout, "method 'startDriverLicense'");
    view2131297224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDriverLicense();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsCompleteInfoActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarLicenseComplete = null;
    target.mCarInsuranceComplete = null;
    target.mCarMaintainComplete = null;
    target.mDriverLicenseComplete = null;
    target.mainLayout = null;
    target.dataLayout = null;

    // Removing the listeners stops the row views from holding the activity through their anonymous
    // listeners after unbinding.
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131297224.setOnClickListener(null);
    view2131297224 = null;
  }
}
