/*
 * Wires the header's right icon in QuotePreviewBreakRuleActivity to its query method with a
 * debounced click listener, and unbind removes that listener once.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuotePreviewBreakRuleActivity_ViewBinding implements Unbinder {
  private QuotePreviewBreakRuleActivity target;

  private View view2131297657;

  @UiThread
  public QuotePreviewBreakRuleActivity_ViewBinding(QuotePreviewBreakRuleActivity target) {
    // The one-argument form searches the whole window's decor view, so the header icon is found
    // wherever it sits in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotePreviewBreakRuleActivity_ViewBinding(final QuotePreviewBreakRuleActivity target,
      View source) {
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

  @Override
  @CallSuper
  public void unbind() {
    QuotePreviewBreakRuleActivity target = this.target;
    // A second unbind throws here; clearing the listener afterwards also releases the activity it
    // captured.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
