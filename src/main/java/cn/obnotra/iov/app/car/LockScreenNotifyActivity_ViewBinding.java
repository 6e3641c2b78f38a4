/*
 * Connects LockScreenNotifyActivity's bound fields to views found under a root view and forwards
 * taps on the go and close views to goNotify and closeNotify. unbind clears those fields and
 * listeners and can run once; a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LockScreenNotifyActivity_ViewBinding implements Unbinder {
  private LockScreenNotifyActivity target;

  /**
   * The go and close views are kept so unbind can remove their listeners.
   */
  private View view2131298118;

  private View view2131298134;

  @UiThread
  public LockScreenNotifyActivity_ViewBinding(LockScreenNotifyActivity target) {
    // With only the activity, lookups start from its window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenNotifyActivity_ViewBinding(final LockScreenNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.lock_text_app_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.lock_text_app_name, "field 'mAppName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_button_go, "field 'mGo' and method 'goNotify'");
    target.mGo = Utils.castView(view, R.id.lock_button_go, "field 'mGo'", TextView.class);
    view2131298118 = view;
    // DebouncingOnClickListener collapses quick repeat taps, so goNotify is not fired again by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNotify();
      }
    });
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.lock_recycle_message, "field 'mRefreshView'", ListView.class);
    view =
        Utils.findRequiredView(source, R.id.lock_text_close, "method 'closeNotify'");
    view2131298134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeNotify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenNotifyActivity target = this.target;
    // Clearing target marks the binding as spent, and this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.mAppName = null;
    target.mGo = null;
    target.mRefreshView = null;

    view2131298118.setOnClickListener(null);
    view2131298118 = null;
    view2131298134.setOnClickListener(null);
    view2131298134 = null;
  }
}
