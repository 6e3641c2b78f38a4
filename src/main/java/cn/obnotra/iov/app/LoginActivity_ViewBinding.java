/*
 * Connects a LoginActivity's views to its fields and click handlers through ButterKnife's Utils,
 * then undoes that in unbind. The constructor looks up each required view in the source hierarchy
 * and casts it into the activity's field. For each clickable view it keeps a reference in this
 * binding and attaches a DebouncingOnClickListener that calls the matching activity method. unbind
 * nulls the activity fields and detaches every listener through the kept references; it may run
 * only once, and a second call throws.
 */
package cn.obnotra.iov.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the agreement, password-login, register
   * and enter views have no activity field, so these references are the only handle on them.
   */
  private View telView;
  private View envView;
  private View validationBtnView;
  private View noValidationBtnView;
  private View agreementView;
  private View loginByPasswordView;
  private View regView;
  private View enterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have set its
    // content view or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.logoImv = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImv'", ImageView.class);
    // A view that is both a field and a click target is found once, cast into the field,
    // remembered in a binding field, then given a listener; the local variable is reused for each
    // such view.
    view = Utils.findRequiredView(source, R.id.service_tel, "field 'telTxv' and method 'setDailBtn'");
    target.telTxv = Utils.castView(view, R.id.service_tel, "field 'telTxv'", TextView.class);
    telView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // setDailBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDailBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_env, "field 'envTxv' and method 'changeEnvClick'");
    target.envTxv = Utils.castView(view, R.id.change_env, "field 'envTxv'", TextView.class);
    envView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnvClick();
      }
    });
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'mAccountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_validation_btn, "field 'mVerificationCodeBtn' and method 'setValidationBtn'");
    target.mVerificationCodeBtn = Utils.castView(view, R.id.login_validation_btn, "field 'mVerificationCodeBtn'", Button.class);
    validationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setValidationBtn();
      }
    });
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_verification_code, "field 'mVerificationCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn' and method 'setNoValidationBtn'");
    target.mNoVerificationCodeBtn = Utils.castView(view, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn'", Button.class);
    noValidationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoValidationBtn();
      }
    });
    // Bound only for its click; the activity receives no field for this view.
    view = Utils.findRequiredView(source, R.id.login_peldeno_agreement, "method 'setAgreementBtn'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAgreementBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_paw_btn, "method 'setLoginByPasswordBtn'");
    loginByPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginByPasswordBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_btn, "method 'setRegBtn'");
    regView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegBtn();
      }
    });
    // The enter view triggers login; its reference is kept so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.login_enter_btn, "method 'login'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on any later call.
    this.target = null;

    // Dropping the activity's view references lets the view hierarchy be collected while the
    // activity object lives on.
    target.rootLayout = null;
    target.logoImv = null;
    target.telTxv = null;
    target.envTxv = null;
    target.mAccountEdit = null;
    target.mVerificationCodeBtn = null;
    target.mVerificationCodeEdit = null;
    target.mNoVerificationCodeBtn = null;

    // Removing each listener breaks the path from the view back to target, which every anonymous
    // listener captured through the final parameter.
    telView.setOnClickListener(null);
    telView = null;
    envView.setOnClickListener(null);
    envView = null;
    validationBtnView.setOnClickListener(null);
    validationBtnView = null;
    noValidationBtnView.setOnClickListener(null);
    noValidationBtnView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    loginByPasswordView.setOnClickListener(null);
    loginByPasswordView = null;
    regView.setOnClickListener(null);
    regView = null;
    enterView.setOnClickListener(null);
    enterView = null;
  }
}
