/*
 * Connects PublicBreakRulesActivity's list field to its layout and clears it on unbind. The
 * one-argument constructor searches from the window's decor view. A second unbind throws.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicBreakRulesActivity_ViewBinding implements Unbinder {
  private PublicBreakRulesActivity target;

  @UiThread
  public PublicBreakRulesActivity_ViewBinding(PublicBreakRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicBreakRulesActivity_ViewBinding(PublicBreakRulesActivity target, View source) {
    this.target = target;

    // Throws if the list id is missing or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_break, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicBreakRulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
