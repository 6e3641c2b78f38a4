/*
 * Finds the function view and the notification layout in the activity's view tree and stores them
 * in CarDynamicMapActivity's fields. unbind nulls both fields and throws IllegalStateException on
 * a second call. The one-argument constructor searches the window's decor view, so the content
 * view must already be set.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarDynamicMapActivity_ViewBinding implements Unbinder {
  private CarDynamicMapActivity target;

  @UiThread
  public CarDynamicMapActivity_ViewBinding(CarDynamicMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDynamicMapActivity_ViewBinding(CarDynamicMapActivity target, View source) {
    this.target = target;

    // Fails if either id is missing or refers to a view of another class.
    target.mFunctionView = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'mFunctionView'", MapDetailFunctionView.class);
    target.mNotifyLayout = Utils.findRequiredViewAsType(source, R.id.notify_layout, "field 'mNotifyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDynamicMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunctionView = null;
    target.mNotifyLayout = null;
  }
}
