/*
 * Wires the layout to AlreadyInsureActivity. Four required TextViews are looked up and stored in
 * the activity's fields, and five views get debounced click listeners that call the activity's
 * click methods. The view fields keep those clickable views so that unbind can detach their
 * listeners later. unbind clears the activity's fields and the listeners, and it can run only
 * once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlreadyInsureActivity_ViewBinding implements Unbinder {
  private AlreadyInsureActivity target;

  private View view2131297344;

  private View view2131297354;

  private View view2131297356;

  private View view2131297352;

  private View view2131297660;

  @UiThread
  public AlreadyInsureActivity_ViewBinding(AlreadyInsureActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set;
    // onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlreadyInsureActivity_ViewBinding(final AlreadyInsureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is absent or has
    // another type.
    target.mInsureThisTime = Utils.findRequiredViewAsType(source, R.id.events_insure_this_time_tv, "field 'mInsureThisTime'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.events_bxcity_tv, "field 'cityTextView'", TextView.class);
    target.mInsuranceTv = Utils.findRequiredViewAsType(source, R.id.events_insure_insurance_tv, "field 'mInsuranceTv'", TextView.class);
    target.mExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.events_insure_expire_time_tv, "field 'mExpireTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.events_bxcity_layout, "method 'clickChooseCity'");
    view2131297344 = view;
    // The debouncing listener stops a quick repeat click from starting the same action twice, such
    // as a second save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_insure_insurance_layout, "method 'toInsuranceCompany'");
    view2131297354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsuranceCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_insure_this_time_layout, "method 'setThisInsureTime'");
    view2131297356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setThisInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_insure_expire_time_layout, "method 'setEInsureTime'");
    view2131297352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEInsureTime();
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
    AlreadyInsureActivity target = this.target;
    // A second call throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInsureThisTime = null;
    target.cityTextView = null;
    target.mInsuranceTv = null;
    target.mExpireTimeTv = null;

    // Detaching the listeners drops their references to the activity, so the views no longer hold
    // it after unbind.
    view2131297344.setOnClickListener(null);
    view2131297344 = null;
    view2131297354.setOnClickListener(null);
    view2131297354 = null;
    view2131297356.setOnClickListener(null);
    view2131297356 = null;
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
