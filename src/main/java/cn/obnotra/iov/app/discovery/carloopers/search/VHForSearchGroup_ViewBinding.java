/*
 * Connects a VHForSearchGroup to its item view and later releases it. The constructor finds four
 * child views in source by id and stores them in the holder's fields. unbind sets those fields
 * back to null and clears the stored holder, so a second unbind call fails.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForSearchGroup_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, and that null is how an already-unbound
   * binding is detected.
   */
  private VHForSearchGroup target;

  @UiThread
  public VHForSearchGroup_ViewBinding(VHForSearchGroup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.id_typename, "field 'typeName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.id_list_layout, "field 'listLayout'", LinearLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'moreLayout'", RelativeLayout.class);
    target.moreName = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'moreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchGroup target = this.target;
    // A repeated unbind ends here, because the first call cleared the stored target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
