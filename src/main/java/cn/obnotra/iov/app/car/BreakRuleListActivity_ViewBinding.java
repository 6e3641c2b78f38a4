/*
 * Attaches a debouncing click listener to BreakRuleListActivity's header right icon that calls
 * query(), and removes it again in unbind; no fields are bound.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BreakRuleListActivity_ViewBinding implements Unbinder {
  private BreakRuleListActivity target;

  private View view2131297657;

  @UiThread
  public BreakRuleListActivity_ViewBinding(BreakRuleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRuleListActivity_ViewBinding(final BreakRuleListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'query'");
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BreakRuleListActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
