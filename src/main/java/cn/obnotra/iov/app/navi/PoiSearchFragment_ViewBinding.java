/*
 * Binds PoiSearchFragment's five view fields from the fragment's layout. The navigation view is
 * both a field and a debounced click target that calls onNavigationClick. unbind clears the fields
 * and the listener, and it can succeed only once.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PoiSearchFragment_ViewBinding implements Unbinder {
  private PoiSearchFragment target;

  /**
   * This view is held only so that unbind can detach its click listener.
   */
  private View navigationView;

  @UiThread
  public PoiSearchFragment_ViewBinding(final PoiSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not of the given type. The
    // description string names the field that needed it.
    target.keyTxv = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyTxv'", TextView.class);
    target.distanceTxv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTxv'", TextView.class);
    target.addressTxv = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTxv'", TextView.class);
    target.addressIv = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.navigation, "field 'navigationTxv' and method 'onNavigationClick'");
    // The view already found is cast again with a type check, because it is used both as a typed
    // field and as a plain view for the click listener.
    target.navigationTxv = Utils.castView(view, R.id.navigation, "field 'navigationTxv'", TextView.class);
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchFragment target = this.target;
    // A second unbind finds target set to null and throws instead of touching the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyTxv = null;
    target.distanceTxv = null;
    target.addressTxv = null;
    target.addressIv = null;
    target.navigationTxv = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
