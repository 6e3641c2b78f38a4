/*
 * Generated binding that wires three views to the page's handlers: the header right title to pass,
 * and the two navigation buttons to nav1 and nav2. Each view is stored in a field so unbind can
 * remove its listener, and each listener is debounced so rapid repeated taps trigger the handler
 * only once. unbind refuses a second call by throwing IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RegisterNavAddCarActivity_ViewBinding implements Unbinder {
  private RegisterNavAddCarActivity target;

  /**
   * These fields hold the three clickable views, in the order they are bound, only so that unbind
   * can clear their listeners.
   */
  private View view2131297660;

  private View view2131298385;

  private View view2131298386;

  @UiThread
  public RegisterNavAddCarActivity_ViewBinding(RegisterNavAddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterNavAddCarActivity_ViewBinding(final RegisterNavAddCarActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the layout lacks the view, instead of failing later
    // on click.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'pass'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pass();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_1_btn, "method 'nav1'");
    view2131298385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav1();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_2_btn, "method 'nav2'");
    view2131298386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNavAddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the reference from the view back to this activity.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131298385.setOnClickListener(null);
    view2131298385 = null;
    view2131298386.setOnClickListener(null);
    view2131298386 = null;
  }
}
