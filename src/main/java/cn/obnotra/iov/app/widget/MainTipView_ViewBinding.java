/*
 * Connects two icons in a MainTipView layout to that view's fields and click methods, and undoes
 * the connection in unbind. A click on icon_main_close calls goOpen and a click on icon_main_open
 * calls goClose. The icon views are also kept here so that unbind can remove their listeners.
 */
package cn.obnotra.iov.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MainTipView_ViewBinding implements Unbinder {
  private MainTipView target;

  private View mCloseView;
  private View mOpenView;

  @UiThread
  public MainTipView_ViewBinding(MainTipView target) {
    // The target itself is the search root, so both icons must be inside the MainTipView's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public MainTipView_ViewBinding(final MainTipView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_main_close, "field 'mClose' and method 'goOpen'");
    target.mClose = Utils.castView(view, R.id.icon_main_close, "field 'mClose'", ImageView.class);
    mCloseView = view;
    // Clicks pass through a debouncing listener, so a quick burst of taps does not reach goOpen
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_main_open, "field 'mOpen' and method 'goClose'");
    target.mOpen = Utils.castView(view, R.id.icon_main_open, "field 'mOpen'", ImageView.class);
    mOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTipView target = this.target;
    // Unbind may run only once; a second call throws because target was already set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mOpen = null;

    mCloseView.setOnClickListener(null);
    mCloseView = null;
    mOpenView.setOnClickListener(null);
    mOpenView = null;
  }
}
