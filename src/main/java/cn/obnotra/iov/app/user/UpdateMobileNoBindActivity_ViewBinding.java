/*
 * Connects UpdateMobileNoBindActivity to its layout. The constructor looks up the number text view
 * and the update button, stores the text view on the activity and routes the button's clicks to
 * onBindBtn, and unbind reverses both steps. The target field doubles as the still-bound flag, so
 * unbind can run only once after construction.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMobileNoBindActivity_ViewBinding implements Unbinder {
  private UpdateMobileNoBindActivity target;

  /**
   * Kept only so unbind can later detach the click listener from this same button.
   */
  private View view2131299469;

  @UiThread
  public UpdateMobileNoBindActivity_ViewBinding(UpdateMobileNoBindActivity target) {
    // The single-argument form binds against the whole window, so the ids are searched anywhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMobileNoBindActivity_ViewBinding(final UpdateMobileNoBindActivity target,
      View source) {
    this.target = target;

    View view;
    target.mobileNoTv = Utils.findRequiredViewAsType(source, R.id.update_mobileNo_bind_mobileNo_tv, "field 'mobileNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_mobileNo_bind_updateBtn, "method 'onBindBtn'");
    view2131299469 = view;
    // Clicks go through a debouncing listener, which drops a rapid repeat so that a double tap
    // does not call onBindBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMobileNoBindActivity target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNoTv = null;

    view2131299469.setOnClickListener(null);
    view2131299469 = null;
  }
}
