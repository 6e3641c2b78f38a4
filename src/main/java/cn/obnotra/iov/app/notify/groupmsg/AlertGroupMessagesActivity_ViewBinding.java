/*
 * Connects AlertGroupMessagesActivity to its layout: finds the required list view by id into the
 * target's field and routes taps on the header right icon to clickRightBtn through a debouncing
 * listener. unbind undoes both and may run only once.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class AlertGroupMessagesActivity_ViewBinding implements Unbinder {
  private AlertGroupMessagesActivity target;

  private View headerRightIconView;

  @UiThread
  public AlertGroupMessagesActivity_ViewBinding(AlertGroupMessagesActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertGroupMessagesActivity_ViewBinding(final AlertGroupMessagesActivity target,
      View source) {
    this.target = target;

    View view;
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_group_msglist, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRightBtn();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AlertGroupMessagesActivity target = this.target;
    // The target is cleared before the views are released, so a second unbind fails here instead
    // of acting on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;

    // Removing the listener drops its reference to the activity held by the icon view.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
