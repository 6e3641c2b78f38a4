/*
 * Fills FriendRequestActivity's request list and main layout from a view tree and nulls both on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds FriendRequestActivity's views. Each instance serves one bind, and unbind may run only once.
 */
public class FriendRequestActivity_ViewBinding implements Unbinder {
  private FriendRequestActivity target;

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing or names another view type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_request_list, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes any second unbind fail at the check above.
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
  }
}
