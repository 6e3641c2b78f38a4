/*
 * Looks up the five views of an account row by resource id and assigns them to the holder's
 * fields. unbind clears them again.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class VHForPAccount_ViewBinding implements Unbinder {
  private VHForPAccount target;

  @UiThread
  public VHForPAccount_ViewBinding(VHForPAccount target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has the wrong type,
    // and the message names the field. A layout change therefore fails when the holder is created,
    // not later.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'avatar'", CircularImage.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.public_account_type, "field 'typeIcon'", ImageView.class);
    target.accountTypeTv = Utils.findRequiredViewAsType(source, R.id.account_type_tv, "field 'accountTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws. The target is cleared before its
    // fields, so only the first call does the work.
    VHForPAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.typeIcon = null;
    target.accountTypeTv = null;
  }
}
