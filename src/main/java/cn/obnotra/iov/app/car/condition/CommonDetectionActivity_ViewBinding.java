/*
 * Connects CommonDetectionActivity's five text fields and its handle button to views of the
 * inflated layout. The constructor looks each view up, failing if one is missing or of the wrong
 * type, and installs a click listener that calls handle. unbind reverses this once, clearing the
 * fields and removing the listener.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CommonDetectionActivity_ViewBinding implements Unbinder {
  private CommonDetectionActivity target;

  /**
   * Kept only so unbind can detach the listener set on it.
   */
  private View handleBtnView;

  @UiThread
  public CommonDetectionActivity_ViewBinding(CommonDetectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDetectionActivity_ViewBinding(final CommonDetectionActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonCurText = Utils.findRequiredViewAsType(source, R.id.current_text, "field 'mCommonCurText'", TextView.class);
    target.mCommonCurValue = Utils.findRequiredViewAsType(source, R.id.current_value, "field 'mCommonCurValue'", TextView.class);
    target.mCommonEndText = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'mCommonEndText'", TextView.class);
    target.mCommonEndValue = Utils.findRequiredViewAsType(source, R.id.end_value, "field 'mCommonEndValue'", TextView.class);
    target.mCommonTip = Utils.findRequiredViewAsType(source, R.id.common_tip, "field 'mCommonTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.handle_btn, "method 'handle'");
    handleBtnView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so a quick double tap calls handle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDetectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonCurText = null;
    target.mCommonCurValue = null;
    target.mCommonEndText = null;
    target.mCommonEndValue = null;
    target.mCommonTip = null;

    // Removing the listener drops its reference to the activity, which would otherwise stay
    // reachable from the button.
    handleBtnView.setOnClickListener(null);
    handleBtnView = null;
  }
}
