/*
 * Connects ServerNotifyActivity's bound fields and its click method to real views. The constructor
 * finds the main layout, the pull-to-refresh list and the header right icon under the given root,
 * assigns the first two to the activity's fields and sends icon clicks to clickRightBtn through a
 * debouncing listener. unbind nulls both fields, removes the listener and drops the target, and a
 * second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ServerNotifyActivity_ViewBinding implements Unbinder {
  private ServerNotifyActivity target;

  private View headerRightIconView;

  @UiThread
  public ServerNotifyActivity_ViewBinding(ServerNotifyActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerNotifyActivity_ViewBinding(final ServerNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    // Each lookup throws if the id is missing or the view has another type; the string names the
    // member in that error.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_group_msglist, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    headerRightIconView = view;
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
    ServerNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mPullRecyclerView = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
