/*
 * Connects AddressForMapActivity's views to its fields and click methods, and undoes that
 * connection on unbind.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AddressForMapActivity_ViewBinding implements Unbinder {
  private AddressForMapActivity target;

  private View carLocationBtnView;
  private View deviceLocationBtnView;

  @UiThread
  public AddressForMapActivity_ViewBinding(AddressForMapActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressForMapActivity_ViewBinding(final AddressForMapActivity target, View source) {
    this.target = target;

    View view;
    // Both buttons must exist in the layout; the lookup fails otherwise. Clicks are debounced
    // before the activity method runs.
    view = Utils.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = Utils.castView(view, R.id.map_location_navigation_btn, "field 'mCarLocationBtn'", ImageButton.class);
    carLocationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    deviceLocationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressForMapActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarLocationBtn = null;

    // Click listeners are removed so the views no longer hold references to the activity.
    carLocationBtnView.setOnClickListener(null);
    carLocationBtnView = null;
    deviceLocationBtnView.setOnClickListener(null);
    deviceLocationBtnView = null;
  }
}
