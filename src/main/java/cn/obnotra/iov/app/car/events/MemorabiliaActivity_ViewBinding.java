/*
 * Binds MemorabiliaActivity's three @BindView fields by looking up their view ids in a source
 * view, and sets them back to null on unbind.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MemorabiliaActivity_ViewBinding implements Unbinder {
  private MemorabiliaActivity target;

  @UiThread
  public MemorabiliaActivity_ViewBinding(MemorabiliaActivity target) {
    // When no source view is given, lookups run against the window's decor view, which holds the
    // content from setContentView, so binding must come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorabiliaActivity_ViewBinding(MemorabiliaActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails, and the quoted
    // field name goes into the error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.car_account_list_lv, "field 'listView'", PullToRefreshRecyclerView.class);
    target.mMainReLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainReLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorabiliaActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mMainReLayout = null;
    target.mDataLayout = null;
  }
}
