/*
 * Connects a VHForSearchTopic to its item view and releases it. The constructor fetches four child
 * views by id from source and stores them in the holder's fields. unbind clears those fields and
 * the stored holder, so the release can happen only once.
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

public class VHForSearchTopic_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null marks an already-released binding.
   */
  private VHForSearchTopic target;

  @UiThread
  public VHForSearchTopic_ViewBinding(VHForSearchTopic target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has the wrong class. The field name in
    // the quoted text appears in the message.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.id_typename, "field 'typeName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.id_list_layout, "field 'listLayout'", LinearLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'moreLayout'", RelativeLayout.class);
    target.moreName = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'moreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchTopic target = this.target;
    // A second unbind reaches this throw because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
