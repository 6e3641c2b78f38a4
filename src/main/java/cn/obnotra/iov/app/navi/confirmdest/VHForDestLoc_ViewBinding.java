/*
 * Looks up the required TextView with id name in the item view and assigns it to the holder's
 * mNameTv, then clears that field on unbind so the holder no longer references the view.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForDestLoc_ViewBinding implements Unbinder {
  private VHForDestLoc target;

  @UiThread
  public VHForDestLoc_ViewBinding(VHForDestLoc target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDestLoc target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
  }
}
