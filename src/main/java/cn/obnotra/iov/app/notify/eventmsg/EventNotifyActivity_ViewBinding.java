/*
 * Connects EventNotifyActivity to its layout: it stores the notify_lv view in mRefreshView and
 * sends taps on header_right_icon to clickRightBtn. unbind undoes both and may be called only
 * once.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class EventNotifyActivity_ViewBinding implements Unbinder {
  private EventNotifyActivity target;

  private View headerRightIconView;

  @UiThread
  public EventNotifyActivity_ViewBinding(EventNotifyActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventNotifyActivity_ViewBinding(final EventNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.notify_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    headerRightIconView = view;
    // A debouncing listener drops rapid repeat taps before they reach clickRightBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventNotifyActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
