/*
 * Connects UpdateFriendRemarkActivity to its layout for ButterKnife. The constructor looks up the
 * input and clear button and installs click listeners for the clear button and the header's right
 * title, and unbind reverses this. The one-argument form searches the window's decor view, so the
 * content view must already be set.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateFriendRemarkActivity_ViewBinding implements Unbinder {
  private UpdateFriendRemarkActivity target;

  private View view2131297292;

  private View view2131297660;

  @UiThread
  public UpdateFriendRemarkActivity_ViewBinding(UpdateFriendRemarkActivity target) {
    // Uses the whole window as the search root, which includes the header views shared with
    // BaseActivity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateFriendRemarkActivity_ViewBinding(final UpdateFriendRemarkActivity target,
      View source) {
    this.target = target;

    View view;
    target.contentInput = Utils.findRequiredViewAsType(source, R.id.update_remark_input, "field 'contentInput'", EditText.class);
    // One view serves both the cleanBtn field and the onCleanText handler, so it is looked up once
    // and then cast; a missing id makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'cleanBtn' and method 'onCleanText'");
    target.cleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'cleanBtn'", ImageButton.class);
    // The view is kept only so unbind can remove its listener.
    view2131297292 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanText();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'completeClick'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFriendRemarkActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentInput = null;
    target.cleanBtn = null;

    view2131297292.setOnClickListener(null);
    view2131297292 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
