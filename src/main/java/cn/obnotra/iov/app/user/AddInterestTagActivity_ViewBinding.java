/*
 * Connects AddInterestTagActivity to its layout. The constructor finds the input and the clear
 * button by id and stores them in the activity's fields. It attaches debouncing click listeners
 * that call onCleanText and onConfirm. The clicked views are kept in fields so unbind can detach
 * their listeners and null the activity fields, and unbind is allowed only once.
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

public class AddInterestTagActivity_ViewBinding implements Unbinder {
  private AddInterestTagActivity target;

  private View view2131297292;

  private View view2131297660;

  @UiThread
  public AddInterestTagActivity_ViewBinding(AddInterestTagActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInterestTagActivity_ViewBinding(final AddInterestTagActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mEditText'", EditText.class);
    // One lookup serves both the mCleanBtn field and the onCleanText click handler.
    view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanText();
      }
    });
    // The header title is looked up only to attach the onConfirm click; no field receives it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onConfirm'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInterestTagActivity target = this.target;
    // Clearing target on the first call makes any second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCleanBtn = null;

    view2131297292.setOnClickListener(null);
    view2131297292 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
