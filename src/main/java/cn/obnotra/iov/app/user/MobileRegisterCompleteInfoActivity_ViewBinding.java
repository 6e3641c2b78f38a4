/*
 * Connects MobileRegisterCompleteInfoActivity to its layout in the ButterKnife style. It finds
 * nick_name_edit for the nickname field and routes done_btn clicks to commit. unbind reverses both
 * steps and may run only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MobileRegisterCompleteInfoActivity_ViewBinding implements Unbinder {
  private MobileRegisterCompleteInfoActivity target;

  private View doneBtnView;

  @UiThread
  public MobileRegisterCompleteInfoActivity_ViewBinding(
      MobileRegisterCompleteInfoActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileRegisterCompleteInfoActivity_ViewBinding(final MobileRegisterCompleteInfoActivity target,
      View source) {
    this.target = target;

    target.mNickNameEidt = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'mNickNameEidt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'commit'");
    doneBtnView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which helps avoid double registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileRegisterCompleteInfoActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickNameEidt = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
