/*
 * Connects CarSecurityStateActivity's ListView field to its view in the layout and clears it again
 * on unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarSecurityStateActivity_ViewBinding implements Unbinder {
  private CarSecurityStateActivity target;

  @UiThread
  public CarSecurityStateActivity_ViewBinding(CarSecurityStateActivity target) {
    // With no explicit source view, the window's decor view is searched, which holds the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSecurityStateActivity_ViewBinding(CarSecurityStateActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.car_security_state_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSecurityStateActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
