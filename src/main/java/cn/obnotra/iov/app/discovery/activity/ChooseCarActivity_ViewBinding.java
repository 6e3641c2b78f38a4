/*
 * Wires ChooseCarActivity to its layout. The constructor stores the cars_list view in mCarsList
 * and routes clicks on header_right_title to saveChoice through a debouncing listener. unbind
 * clears the field and detaches the listener, and it throws if called a second time. The
 * one-argument constructor reads from the window's decor view, so the content view must already be
 * set.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ChooseCarActivity_ViewBinding implements Unbinder {
  private ChooseCarActivity target;

  private View view2131297660;

  @UiThread
  public ChooseCarActivity_ViewBinding(ChooseCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCarActivity_ViewBinding(final ChooseCarActivity target, View source) {
    this.target = target;

    View view;
    target.mCarsList = Utils.findRequiredViewAsType(source, R.id.cars_list, "field 'mCarsList'", ListView.class);
    // header_right_title is looked up in source, so the header must be part of the bound view tree
    // or the lookup throws.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveChoice'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCarActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarsList = null;

    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
