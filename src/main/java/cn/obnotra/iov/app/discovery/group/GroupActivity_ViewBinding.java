/*
 * Binds GroupActivity's recycler and main layout fields and wires the header's right title to
 * startSifting. It keeps that header view so unbind can detach its listener. unbind clears every
 * binding and throws if called twice.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  private View headerRightTitleView;

  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target) {
    // Searching from the decor view reaches header_right_title as well as the content layout,
    // provided the content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    View view;
    // The debounced listener means a quick double tap opens the sifting screen once and records
    // the stats event once.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startSifting'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSifting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupActivity target = this.target;
    // A second unbind throws here rather than failing on the nulled header view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMainLayout = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
