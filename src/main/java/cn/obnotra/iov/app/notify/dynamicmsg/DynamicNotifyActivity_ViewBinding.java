/*
 * Binds DynamicNotifyActivity's refresh list and header-icon click from a layout root via
 * ButterKnife's Utils, and releases them in unbind. The icon view is kept in a field so that its
 * debouncing listener, which forwards to clickRightBtn, can be removed; unbind throws if called
 * twice.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DynamicNotifyActivity_ViewBinding implements Unbinder {
  private DynamicNotifyActivity target;

  private View rightBtnView;

  @UiThread
  public DynamicNotifyActivity_ViewBinding(DynamicNotifyActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicNotifyActivity_ViewBinding(final DynamicNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.notify_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRightBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that any later unbind call hits the guard above.
    this.target = null;

    target.mRefreshView = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
