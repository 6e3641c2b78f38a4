/*
 * Connects CarCircleManageActivity to its layout. Each view is looked up by ID under the source
 * view and stored in the activity's fields. Changes to the privacy checkbox are forwarded to
 * changeTotalright, and clicks on the exit-all button to exitAllCircle. unbind reverses this by
 * clearing the fields and detaching both listeners, and it can run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarCircleManageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CarCircleManageActivity target;

  /**
   * Views kept only so unbind can remove the listeners set on them.
   */
  private View privacyCbView;
  private View exitAllBtnView;

  @UiThread
  public CarCircleManageActivity_ViewBinding(CarCircleManageActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarCircleManageActivity_ViewBinding(final CarCircleManageActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need the view, for the error raised when the
    // ID is missing from the layout.
    view = Utils.findRequiredView(source, R.id.car_circle_privacy_cb, "field 'mCarCirclePrivacyCb' and method 'changeTotalright'");
    target.mCarCirclePrivacyCb = Utils.castView(view, R.id.car_circle_privacy_cb, "field 'mCarCirclePrivacyCb'", CheckBox.class);
    privacyCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.changeTotalright(p1);
      }
    });
    target.mCarCircleList = Utils.findRequiredViewAsType(source, R.id.car_circle_list, "field 'mCarCircleList'", ListView.class);
    target.mCarCircleMainLayout = Utils.findRequiredViewAsType(source, R.id.car_circle_main_layout, "field 'mCarCircleMainLayout'", FrameLayout.class);
    target.mCarCircleDataLayout = Utils.findRequiredViewAsType(source, R.id.car_circle_data_layout, "field 'mCarCircleDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.car_circle_exit_all_btn, "method 'exitAllCircle'");
    exitAllBtnView = view;
    // Debounced, so a quick double tap does not reach exitAllCircle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAllCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCircleManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views.
    target.mCarCirclePrivacyCb = null;
    target.mCarCircleList = null;
    target.mCarCircleMainLayout = null;
    target.mCarCircleDataLayout = null;

    ((CompoundButton) privacyCbView).setOnCheckedChangeListener(null);
    privacyCbView = null;
    exitAllBtnView.setOnClickListener(null);
    exitAllBtnView = null;
  }
}
