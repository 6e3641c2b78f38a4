/*
 * Connects a CityAddrBarHolder to the CityAddrChooseBar inside a given view and later lets go of
 * it. The constructor finds the city_filter_layout child and stores it in the holder's
 * mCityChooseBar field. unbind clears that field and works only once per binding.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

public class CityAddrBarHolder_ViewBinding implements Unbinder {
  private CityAddrBarHolder target;

  @UiThread
  public CityAddrBarHolder_ViewBinding(CityAddrBarHolder target, View source) {
    this.target = target;

    target.mCityChooseBar = Utils.findRequiredViewAsType(source, R.id.city_filter_layout, "field 'mCityChooseBar'", CityAddrChooseBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAddrBarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityChooseBar = null;
  }
}
