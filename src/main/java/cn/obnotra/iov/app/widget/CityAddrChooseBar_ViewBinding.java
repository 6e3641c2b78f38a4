/*
 * Binds the bar's two views and routes taps on the content layout to location(); unbind detaches
 * that listener and clears the fields.
 */
package cn.obnotra.iov.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityAddrChooseBar_ViewBinding implements Unbinder {
  private CityAddrChooseBar target;

  private View locationView;

  @UiThread
  public CityAddrChooseBar_ViewBinding(CityAddrChooseBar target) {
    // The bar inflates its layout into itself, so the bar is its own search root.
    this(target, target);
  }

  @UiThread
  public CityAddrChooseBar_ViewBinding(final CityAddrChooseBar target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mContentLayout field and the click target, and the view is kept
    // in locationView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.city_addr_layout, "field 'mContentLayout' and method 'location'");
    target.mContentLayout = Utils.castView(view, R.id.city_addr_layout, "field 'mContentLayout'", RelativeLayout.class);
    locationView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession before calling
    // location().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mCityTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAddrChooseBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mCityTv = null;

    // Removing the listener drops the anonymous listener's reference to target.
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
