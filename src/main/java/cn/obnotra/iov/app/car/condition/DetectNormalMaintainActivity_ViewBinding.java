/*
 * Binds four TextViews of DetectNormalMaintainActivity by id and releases them; the one-argument
 * constructor searches the activity's whole window, and unbind nulls the fields so the activity no
 * longer holds the views.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetectNormalMaintainActivity_ViewBinding implements Unbinder {
  private DetectNormalMaintainActivity target;

  @UiThread
  public DetectNormalMaintainActivity_ViewBinding(DetectNormalMaintainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectNormalMaintainActivity_ViewBinding(DetectNormalMaintainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView.
    target.mFirstTv = Utils.findRequiredViewAsType(source, R.id.current_text, "field 'mFirstTv'", TextView.class);
    target.mFirstValue = Utils.findRequiredViewAsType(source, R.id.current_value, "field 'mFirstValue'", TextView.class);
    target.mSecondTv = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'mSecondTv'", TextView.class);
    target.mSecondValue = Utils.findRequiredViewAsType(source, R.id.end_value, "field 'mSecondValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectNormalMaintainActivity target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstTv = null;
    target.mFirstValue = null;
    target.mSecondTv = null;
    target.mSecondValue = null;
  }
}
