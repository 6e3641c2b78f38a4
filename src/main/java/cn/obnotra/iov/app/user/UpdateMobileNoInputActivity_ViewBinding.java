/*
 * Connects UpdateMobileNoInputActivity to its layout. It assigns the number input field and the
 * next button onto the activity, routes debounced clicks on that button to next, and unbind clears
 * those fields and the listener. The button serves both as a field and as the click source, so it
 * is found once and then cast.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMobileNoInputActivity_ViewBinding implements Unbinder {
  private UpdateMobileNoInputActivity target;

  private View view2131297850;

  @UiThread
  public UpdateMobileNoInputActivity_ViewBinding(UpdateMobileNoInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMobileNoInputActivity_ViewBinding(final UpdateMobileNoInputActivity target,
      View source) {
    this.target = target;

    View view;
    target.inputMobileNoEt = Utils.findRequiredViewAsType(source, R.id.input_mobile_no_et, "field 'inputMobileNoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_mobile_no_next, "field 'inputMobileNoBt' and method 'next'");
    // castView checks that the view already found is a Button, instead of looking it up a second
    // time.
    target.inputMobileNoBt = Utils.castView(view, R.id.input_mobile_no_next, "field 'inputMobileNoBt'", Button.class);
    // Held so that unbind can remove the click listener from this exact view.
    view2131297850 = view;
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
    UpdateMobileNoInputActivity target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputMobileNoEt = null;
    target.inputMobileNoBt = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131297850.setOnClickListener(null);
    view2131297850 = null;
  }
}
