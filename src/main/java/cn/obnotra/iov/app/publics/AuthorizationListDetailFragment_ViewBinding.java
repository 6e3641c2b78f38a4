/*
 * Binds the fragment's two view fields by ID from the inflated layout and clears them on unbind.
 * Each lookup requires the view to exist with the expected type. unbind nulls the fields and the
 * target, so it works only once.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AuthorizationListDetailFragment_ViewBinding implements Unbinder {
  private AuthorizationListDetailFragment target;

  @UiThread
  public AuthorizationListDetailFragment_ViewBinding(AuthorizationListDetailFragment target,
      View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDetailListLayout = Utils.findRequiredViewAsType(source, R.id.detail_list_layout, "field 'mDetailListLayout'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationListDetailFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDetailListLayout = null;
  }
}
