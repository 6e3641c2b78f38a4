/*
 * Connects AuthorizationDetailListInfoActivity's list view field to the layout and clears it on
 * unbind.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AuthorizationDetailListInfoActivity_ViewBinding implements Unbinder {
  private AuthorizationDetailListInfoActivity target;

  @UiThread
  public AuthorizationDetailListInfoActivity_ViewBinding(
      AuthorizationDetailListInfoActivity target) {
    // Uses the window's decor view as the root for looking up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationDetailListInfoActivity_ViewBinding(
      AuthorizationDetailListInfoActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_authorization_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationDetailListInfoActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
