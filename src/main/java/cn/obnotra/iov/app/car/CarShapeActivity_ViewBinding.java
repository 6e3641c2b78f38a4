/*
 * Wires CarShapeActivity's four annotated views and its save click to the views found under a root
 * view, and releases them on unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup is required, so a missing id or wrong view type fails during binding
 * rather than later. unbind nulls the fields and the click listener, and it can run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarShapeActivity_ViewBinding implements Unbinder {
  private CarShapeActivity target;

  private View headerRightTitleView;

  @UiThread
  public CarShapeActivity_ViewBinding(CarShapeActivity target) {
    // The decor view covers the whole window, so every id set by setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarShapeActivity_ViewBinding(final CarShapeActivity target, View source) {
    this.target = target;

    target.mCarShapeColorGrid = Utils.findRequiredViewAsType(source, R.id.car_shape_color_grid, "field 'mCarShapeColorGrid'", GridView.class);
    target.mCarShapeGrid = Utils.findRequiredViewAsType(source, R.id.car_shape_grid, "field 'mCarShapeGrid'", GridView.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    headerRightTitleView = view;
    // Repeated taps are debounced by the ButterKnife listener before doSave runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarShapeActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarShapeColorGrid = null;
    target.mCarShapeGrid = null;
    target.mDataLayout = null;
    target.mMainLayout = null;

    // The header view is kept only so its listener can be removed here, dropping the listener's
    // reference to the activity.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
