/*
 * Finds the tv_location_type_title TextView under source and stores it as a CityIndexHolder's
 * mIndexTv, failing with the field name if it is absent or not a TextView; unbind clears it.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityIndexHolder_ViewBinding implements Unbinder {
  private CityIndexHolder target;

  @UiThread
  public CityIndexHolder_ViewBinding(CityIndexHolder target, View source) {
    this.target = target;

    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.tv_location_type_title, "field 'mIndexTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityIndexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a repeat unbind throws at the check above.
    this.target = null;

    target.mIndexTv = null;
  }
}
