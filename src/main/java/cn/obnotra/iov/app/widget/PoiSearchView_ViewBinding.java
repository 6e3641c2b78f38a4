/*
 * Wires a PoiSearchView to its layout by looking up each view by id in the source view and storing
 * it in the matching field. The navigation icon and favorite_tv get click listeners that call
 * onNavigationClick and onFavorite. favorite_tv has no field, so its view is kept here only for
 * unbind. unbind clears every field and both listeners so the bound views no longer call back into
 * the target.
 */
package cn.obnotra.iov.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PoiSearchView_ViewBinding implements Unbinder {
  private PoiSearchView target;

  private View mNavigationView;
  private View mFavoriteView;

  @UiThread
  public PoiSearchView_ViewBinding(PoiSearchView target) {
    // The target is its own search root, which fits PoiSearchView inflating its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public PoiSearchView_ViewBinding(final PoiSearchView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source view, so every id here,
    // including favorite_tv, must exist in the inflated layout.
    target.keyTxv = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyTxv'", TextView.class);
    target.distanceTxv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTxv'", TextView.class);
    target.addressTxv = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTxv'", TextView.class);
    target.addressIv = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.navigation, "field 'navigationIv' and method 'onNavigationClick'");
    target.navigationIv = Utils.castView(view, R.id.navigation, "field 'navigationIv'", ImageView.class);
    mNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mFavorView = Utils.findRequiredView(source, R.id.favorite_view, "field 'mFavorView'");
    target.mTopView = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.favorite_tv, "method 'onFavorite'");
    mFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchView target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyTxv = null;
    target.distanceTxv = null;
    target.addressTxv = null;
    target.addressIv = null;
    target.navigationIv = null;
    target.mMainLayout = null;
    target.mFavorView = null;
    target.mTopView = null;

    mNavigationView.setOnClickListener(null);
    mNavigationView = null;
    mFavoriteView.setOnClickListener(null);
    mFavoriteView = null;
  }
}
