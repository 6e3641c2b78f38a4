/*
 * Connects FriendSearchListActivity to its layout by looking up the result list and the main
 * container into the activity's fields, and clears both on unbind; a second unbind throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendSearchListActivity_ViewBinding implements Unbinder {
  private FriendSearchListActivity target;

  @UiThread
  public FriendSearchListActivity_ViewBinding(FriendSearchListActivity target) {
    // Searches from the window's decor view, so ids anywhere in the content layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSearchListActivity_ViewBinding(FriendSearchListActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_search_list, "field 'mListView'", PullToRefreshListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.friend_search_main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchListActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
  }
}
