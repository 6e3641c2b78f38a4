/*
 * Looks up the container and text view of a search "more" row by resource id and stores them in
 * the holder. unbind clears both.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForSearchResult_ViewBinding implements Unbinder {
  private VHForSearchResult target;

  @UiThread
  public VHForSearchResult_ViewBinding(VHForSearchResult target, View source) {
    this.target = target;

    // Throws at holder creation if either id is missing from the layout or its view has a
    // different type. The message names the field.
    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'mMoreLayout'", RelativeLayout.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'mMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchResult target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreLayout = null;
    target.mMoreTv = null;
  }
}
