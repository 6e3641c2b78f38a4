/*
 * Wires BindCarDeviceGuideActivity's views to its field and click handlers. The constructor finds
 * each required view by id in the given root, stores the purchase text view in mBuyBoxText, and
 * attaches debouncing listeners that call setGetCarDeviceClick, setHeaderRightBtnClick and
 * setGoBindClick. The three views are kept so that unbind can detach those listeners later.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BindCarDeviceGuideActivity_ViewBinding implements Unbinder {
  private BindCarDeviceGuideActivity target;

  private View view2131298424;
  private View view2131297660;
  private View view2131296457;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set before
   * binding.
   */
  @UiThread
  public BindCarDeviceGuideActivity_ViewBinding(BindCarDeviceGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCarDeviceGuideActivity_ViewBinding(final BindCarDeviceGuideActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all three views.
    view = Utils.findRequiredView(source, R.id.no_car_device_tv, "field 'mBuyBoxText' and method 'setGetCarDeviceClick'");
    target.mBuyBoxText = Utils.castView(view, R.id.no_car_device_tv, "field 'mBuyBoxText'", TextView.class);
    view2131298424 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetCarDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setHeaderRightBtnClick'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeaderRightBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "method 'setGoBindClick'");
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGoBindClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BindCarDeviceGuideActivity target = this.target;
    // A second unbind fails at once, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyBoxText = null;

    // Removing the listeners drops their references to the activity.
    view2131298424.setOnClickListener(null);
    view2131298424 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
  }
}
