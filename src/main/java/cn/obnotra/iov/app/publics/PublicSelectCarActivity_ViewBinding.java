/*
 * Binds the car list's ListView into PublicSelectCarActivity. The lookup throws if select_car_list
 * is missing or is not a ListView. unbind nulls the field and the stored target, and throws
 * IllegalStateException if it is called again.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicSelectCarActivity_ViewBinding implements Unbinder {
  private PublicSelectCarActivity target;

  /**
   * Uses the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public PublicSelectCarActivity_ViewBinding(PublicSelectCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicSelectCarActivity_ViewBinding(PublicSelectCarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSelectCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
