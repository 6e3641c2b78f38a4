/*
 * Connects CarDetectionResultActivity's six annotated view fields to the views in its layout, and
 * clears them again when unbind is called.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarDetectionResultActivity_ViewBinding implements Unbinder {
  private CarDetectionResultActivity target;

  @UiThread
  public CarDetectionResultActivity_ViewBinding(CarDetectionResultActivity target) {
    // This constructor uses the window's decor view as the search root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetectionResultActivity_ViewBinding(CarDetectionResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all six ids.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
    target.warnLayout = Utils.findRequiredViewAsType(source, R.id.warn_layout, "field 'warnLayout'", ViewGroup.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", ViewGroup.class);
    target.errorList = Utils.findRequiredViewAsType(source, R.id.error_list, "field 'errorList'", ListView.class);
    target.warnList = Utils.findRequiredViewAsType(source, R.id.warn_list, "field 'warnList'", ListView.class);
    target.normalList = Utils.findRequiredViewAsType(source, R.id.normal_list, "field 'normalList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetectionResultActivity target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.warnLayout = null;
    target.normalLayout = null;
    target.errorList = null;
    target.warnList = null;
    target.normalList = null;
  }
}
