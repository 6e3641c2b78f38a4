/*
 * Connects GetDeviceCodeFragment to its layout: both EditText fields are looked up and a debounced
 * click listener on the tips area calls deviceTipsClick. unbind clears these once and throws if
 * called again.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GetDeviceCodeFragment_ViewBinding implements Unbinder {
  private GetDeviceCodeFragment target;

  private View view2131298833;

  @UiThread
  public GetDeviceCodeFragment_ViewBinding(final GetDeviceCodeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a non-EditText view throws here instead of leaving a null field.
    target.mCarDeviceID = Utils.findRequiredViewAsType(source, R.id.car_device_id, "field 'mCarDeviceID'", EditText.class);
    target.mCarDeviceSN = Utils.findRequiredViewAsType(source, R.id.car_device_sn, "field 'mCarDeviceSN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relative_tips, "method 'deviceTipsClick'");
    view2131298833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceTipsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetDeviceCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above reject a repeat unbind.
    this.target = null;

    target.mCarDeviceID = null;
    target.mCarDeviceSN = null;

    // Dropping the listener releases its reference to the fragment.
    view2131298833.setOnClickListener(null);
    view2131298833 = null;
  }
}
