/*
 * Binds the password login screen. It stores the name field, the clear button and the password
 * field on the activity. It wires the clear button to setCancleViewBtn and the done button to
 * commit, both through debounced listeners. unbind clears the three fields and both listeners, and
 * fails on a second call.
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

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
  private LoginByPasswordActivity target;

  private View view2131296541;

  private View view2131297187;

  @UiThread
  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
    // Looks up every id inside the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mUserNameEidt = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEidt'", EditText.class);
    // One view serves as both a field and a click source, so it is written to mCancleView and also
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleView' and method 'setCancleViewBtn'");
    target.mCancleView = view;
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancleViewBtn();
      }
    });
    target.mPasswordEidt = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEidt'", EditText.class);
    // The done button has no field on the activity; it exists here only to call commit.
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'commit'");
    view2131297187 = view;
    // Debouncing keeps a quick double tap from firing commit twice, which would start two login
    // requests.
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
    LoginByPasswordActivity target = this.target;
    // A cleared target shows unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNameEidt = null;
    target.mCancleView = null;
    target.mPasswordEidt = null;

    // Both listeners are removed before the references are dropped, so the buttons no longer point
    // at the activity.
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
  }
}
