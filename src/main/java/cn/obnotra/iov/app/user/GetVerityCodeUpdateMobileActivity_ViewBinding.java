/*
 * Binds the mobile-change verification screen to its layout. The constructor stores the activity,
 * writes six views into its fields, and wires two click listeners: one to setGetVerifyCodeBtn and
 * one to next. It keeps both clickable views so that unbind can detach their listeners. unbind
 * must run once, after binding; it nulls the activity's view fields and the listeners, and a
 * second call throws.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GetVerityCodeUpdateMobileActivity_ViewBinding implements Unbinder {
  private GetVerityCodeUpdateMobileActivity target;

  private View view2131297560;

  private View view2131297838;

  @UiThread
  public GetVerityCodeUpdateMobileActivity_ViewBinding(
      GetVerityCodeUpdateMobileActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetVerityCodeUpdateMobileActivity_ViewBinding(
      final GetVerityCodeUpdateMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not an EditText; the
    // quoted text names the field in that error.
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn'", Button.class);
    // Kept only so unbind can clear this button's click listener later.
    view2131297560 = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so one burst of
    // taps requests a single code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetVerifyCodeBtn();
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.new_mobile_no, "field 'mMobileTv'", TextView.class);
    target.varityLayout = Utils.findRequiredViewAsType(source, R.id.varity_layout, "field 'varityLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // This view is bound only for its click and gets no field on the activity, so the local
    // reference below is its only handle.
    view = Utils.findRequiredView(source, R.id.indentify_mobile_next, "method 'next'");
    view2131297838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetVerityCodeUpdateMobileActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeTv = null;
    target.mMobileTv = null;
    target.varityLayout = null;
    target.mainLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, after which the
    // view references are cleared.
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
    view2131297838.setOnClickListener(null);
    view2131297838 = null;
  }
}
