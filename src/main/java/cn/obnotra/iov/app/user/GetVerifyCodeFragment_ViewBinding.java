/*
 * Wires GetVerifyCodeFragment's annotated fields and click handlers to the fragment's inflated
 * view. The constructor looks up each of the six views by id, assigns it to the matching field,
 * and attaches debouncing click listeners that call onCleanClick and setGetVerifyCodeBtn. unbind
 * clears the six fields, detaches both listeners, and refuses to run twice. The fragment binds it
 * in onCreateView and releases it in onDestroyView.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GetVerifyCodeFragment_ViewBinding implements Unbinder {
  private GetVerifyCodeFragment target;

  private View view2131297293;

  private View view2131297560;

  @UiThread
  public GetVerifyCodeFragment_ViewBinding(final GetVerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, and the message names the
    // field, so a layout mismatch fails at bind time.
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanClick'");
    // castView also checks the widget type, so a different widget class in the layout needs a
    // matching field type.
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    // Listener views are kept apart from the fields so that unbind can detach their listeners
    // after the fields are nulled.
    view2131297293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick();
      }
    });
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn'", Button.class);
    view2131297560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetVerifyCodeBtn();
      }
    });
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'mTimeLayout'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetVerifyCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.mPhoneNum = null;
    target.mCleanBtn = null;
    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeLayout = null;
    target.mTimeTv = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view has been destroyed.
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
  }
}
