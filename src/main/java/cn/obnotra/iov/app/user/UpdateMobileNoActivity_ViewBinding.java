/*
 * Attaches UpdateMobileNoActivity's confirm button to onConfirmBtn for ButterKnife. No fields are
 * injected, because the activity finds its other views and fragment itself. unbind detaches the
 * listener and throws if called a second time.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMobileNoActivity_ViewBinding implements Unbinder {
  private UpdateMobileNoActivity target;

  private View view2131299467;

  @UiThread
  public UpdateMobileNoActivity_ViewBinding(UpdateMobileNoActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMobileNoActivity_ViewBinding(final UpdateMobileNoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no confirm button, instead of returning null.
    view = Utils.findRequiredView(source, R.id.update_mobileNo_bind_btn, "method 'onConfirmBtn'");
    view2131299467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMobileNoActivity target = this.target;
    // Clearing target first is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131299467.setOnClickListener(null);
    view2131299467 = null;
  }
}
