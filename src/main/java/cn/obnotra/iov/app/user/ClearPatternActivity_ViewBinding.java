/*
 * Finds the password input and the save button in the given view tree, stores the input on the
 * activity and forwards button clicks to onSaveBtn. unbind undoes both assignments, so the views
 * stop referring to the activity.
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

/**
 * Binds the login password field and the clear button to the activity. unbind clears both and
 * can run only once.
 */
public class ClearPatternActivity_ViewBinding implements Unbinder {
  private ClearPatternActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View saveBtnView;

  @UiThread
  public ClearPatternActivity_ViewBinding(ClearPatternActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearPatternActivity_ViewBinding(final ClearPatternActivity target, View source) {
    this.target = target;

    target.mClearPatternLoginPasswordInput = Utils.findRequiredViewAsType(source, R.id.clear_pattern_login_password_input, "field 'mClearPatternLoginPasswordInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_pattern_save_btn, "method 'onSaveBtn'");
    saveBtnView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread processes its
    // re-enable, so a rapid double tap calls onSaveBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearPatternLoginPasswordInput = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
