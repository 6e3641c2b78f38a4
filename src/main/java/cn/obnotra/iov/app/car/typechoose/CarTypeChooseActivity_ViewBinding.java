/*
 * Binds the header's right title view in CarTypeChooseActivity to its save method through a
 * debounced click listener. The view lookup is required, so a layout without that id fails at bind
 * time. unbind removes the listener and drops both references.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarTypeChooseActivity_ViewBinding implements Unbinder {
  private CarTypeChooseActivity target;

  private View headerRightTitleView;

  @UiThread
  public CarTypeChooseActivity_ViewBinding(CarTypeChooseActivity target) {
    // Uses the window's decor view as the root, so header_right_title must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTypeChooseActivity_ViewBinding(final CarTypeChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'save'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CarTypeChooseActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
