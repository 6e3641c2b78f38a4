/*
 * Connects UpdatePasswordActivity's annotated fields and handler methods to the views in its
 * layout, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * the target's fields. It also attaches listeners that forward text changes, checked changes and
 * clicks to the matching target methods. The views and listener objects are kept in fields so
 * unbind can detach exactly those listeners and clear every reference.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UpdatePasswordActivity target;

  /**
   * Kept so unbind can remove this exact watcher instance, since removeTextChangedListener needs
   * the same object that was added.
   */
  private View newPwdView;
  private TextWatcher newPwdTextWatcher;
  private View confirmPwdView;
  private TextWatcher confirmPwdTextWatcher;
  private View newVisibleView;
  private View confirmVisibleView;
  private View submitView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the error raised for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.update_password_new_pwd, "field 'mNewPwd' and method 'newPwdTextChanged'");
    target.mNewPwd = Utils.castView(view, R.id.update_password_new_pwd, "field 'mNewPwd'", EditText.class);
    newPwdView = view;
    // Only onTextChanged forwards, passing text, start, before and count straight through to the
    // target.
    newPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.newPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(newPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd' and method 'confirmPwdTextChanged'");
    target.mConfirmPwd = Utils.castView(view, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd'", EditText.class);
    confirmPwdView = view;
    confirmPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.confirmPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPwdTextWatcher);
    // Image views have no handlers, so each is looked up and cast in one step and no view
    // reference is kept.
    target.mNewSecurityLevel = Utils.findRequiredViewAsType(source, R.id.update_password_new_security_level, "field 'mNewSecurityLevel'", ImageView.class);
    target.mConfirmSecurityLevel = Utils.findRequiredViewAsType(source, R.id.update_password_confirm_security_level, "field 'mConfirmSecurityLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.update_password_new_visible, "method 'newVisibleClick'");
    newVisibleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.newVisibleClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
    confirmVisibleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.confirmVisibleClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_password_submit, "method 'onSubmitClick'");
    submitView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so rapid
    // taps do not call onSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A second call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are cleared so the activity stops holding the views.
    target.mNewPwd = null;
    target.mConfirmPwd = null;
    target.mNewSecurityLevel = null;
    target.mConfirmSecurityLevel = null;

    ((TextView) newPwdView).removeTextChangedListener(newPwdTextWatcher);
    newPwdTextWatcher = null;
    newPwdView = null;
    ((TextView) confirmPwdView).removeTextChangedListener(confirmPwdTextWatcher);
    confirmPwdTextWatcher = null;
    confirmPwdView = null;
    ((CompoundButton) newVisibleView).setOnCheckedChangeListener(null);
    newVisibleView = null;
    ((CompoundButton) confirmVisibleView).setOnCheckedChangeListener(null);
    confirmVisibleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
