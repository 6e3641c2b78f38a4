/*
 * Binds the fault list's ListView into PublicFaultCodeActivity and clears it again on unbind. The
 * lookup throws if R.id.public_fault_list is missing from the source or is not a ListView.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicFaultCodeActivity_ViewBinding implements Unbinder {
  private PublicFaultCodeActivity target;

  @UiThread
  public PublicFaultCodeActivity_ViewBinding(PublicFaultCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicFaultCodeActivity_ViewBinding(PublicFaultCodeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_fault_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicFaultCodeActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
