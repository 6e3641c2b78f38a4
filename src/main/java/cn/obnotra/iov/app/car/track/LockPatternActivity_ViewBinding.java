/*
 * Binds LockPatternActivity's tip text, forget-password text and nine pattern dot buttons from its
 * layout. Only the forget-password text gets a click listener, which calls toForgetPwd; the dots
 * are just looked up here. unbind nulls the activity's fields, then removes that listener from the
 * view kept in forgetPwdView, and throws if the bindings were already cleared.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LockPatternActivity_ViewBinding implements Unbinder {
  private LockPatternActivity target;

  private View forgetPwdView;

  @UiThread
  public LockPatternActivity_ViewBinding(LockPatternActivity target) {
    // Binds against the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPatternActivity_ViewBinding(final LockPatternActivity target, View source) {
    this.target = target;

    target.mTipText = Utils.findRequiredViewAsType(source, R.id.lock_pattern_tip_text, "field 'mTipText'", TextView.class);
    View view;
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.lock_pattern_forget_pwd_text, "field 'mForgetPwdText' and method 'toForgetPwd'");
    target.mForgetPwdText = Utils.castView(view, R.id.lock_pattern_forget_pwd_text, "field 'mForgetPwdText'", TextView.class);
    forgetPwdView = view;
    // Repeated rapid taps are debounced, so the forget-password screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgetPwd();
      }
    });
    // Nine dots with ids dot_1 to dot_9, each required and typed as ImageButton; any missing id
    // makes binding fail.
    target.mLockPatternDot1 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_1, "field 'mLockPatternDot1'", ImageButton.class);
    target.mLockPatternDot2 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_2, "field 'mLockPatternDot2'", ImageButton.class);
    target.mLockPatternDot3 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_3, "field 'mLockPatternDot3'", ImageButton.class);
    target.mLockPatternDot4 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_4, "field 'mLockPatternDot4'", ImageButton.class);
    target.mLockPatternDot5 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_5, "field 'mLockPatternDot5'", ImageButton.class);
    target.mLockPatternDot6 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_6, "field 'mLockPatternDot6'", ImageButton.class);
    target.mLockPatternDot7 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_7, "field 'mLockPatternDot7'", ImageButton.class);
    target.mLockPatternDot8 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_8, "field 'mLockPatternDot8'", ImageButton.class);
    target.mLockPatternDot9 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_9, "field 'mLockPatternDot9'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw above instead of nulling again.
    this.target = null;

    target.mTipText = null;
    target.mForgetPwdText = null;
    target.mLockPatternDot1 = null;
    target.mLockPatternDot2 = null;
    target.mLockPatternDot3 = null;
    target.mLockPatternDot4 = null;
    target.mLockPatternDot5 = null;
    target.mLockPatternDot6 = null;
    target.mLockPatternDot7 = null;
    target.mLockPatternDot8 = null;
    target.mLockPatternDot9 = null;

    // The listener is removed so a tap after unbind no longer reaches the activity.
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
