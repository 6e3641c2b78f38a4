/*
 * Connects FriendValidationActivity to its layout. The constructor finds the input field and the
 * send button in the given view, stores the field on the activity, and routes button clicks to
 * onSendBtn; unbind undoes both. The one-argument constructor searches the window's decor view.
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

public class FriendValidationActivity_ViewBinding implements Unbinder {
  private FriendValidationActivity target;

  private View view2131297542;

  @UiThread
  public FriendValidationActivity_ViewBinding(FriendValidationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendValidationActivity_ViewBinding(final FriendValidationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mValidationInput = Utils.findRequiredViewAsType(source, R.id.friend_validation_input, "field 'mValidationInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.friend_validation_send_btn, "method 'onSendBtn'");
    // Kept so that unbind can remove the click listener later.
    view2131297542 = view;
    // The debouncing listener drops clicks that arrive too close together, which limits duplicate
    // sends from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendValidationActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValidationInput = null;

    view2131297542.setOnClickListener(null);
    view2131297542 = null;
  }
}
