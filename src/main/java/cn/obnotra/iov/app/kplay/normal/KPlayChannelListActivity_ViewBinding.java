/*
 * Wires the channel list activity's fields and its header right title to views in its window, and
 * undoes that on unbind. The one-argument constructor searches the decor view. Each required
 * lookup throws if the id is missing or the view has the wrong type. The header right title is
 * both a field and a click target: it is found once, cast to TextView and given a debouncing
 * listener that calls startMyDownloader.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class KPlayChannelListActivity_ViewBinding implements Unbinder {
  private KPlayChannelListActivity target;

  private View headerRightTitleView;

  @UiThread
  public KPlayChannelListActivity_ViewBinding(KPlayChannelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KPlayChannelListActivity_ViewBinding(final KPlayChannelListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mKplayPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.kplay_list, "field 'mKplayPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.kplay_content_layout, "field 'mLayout'", RelativeLayout.class);
    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.channel_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    // One lookup serves both the field and the click binding, so the view is kept in
    // headerRightTitleView for unbind.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'startMyDownloader'");
    target.mHeaderRightTitle = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTitle'", TextView.class);
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyDownloader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayChannelListActivity target = this.target;
    // A second unbind fails here rather than detaching a listener from a view already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayPullRecyclerView = null;
    target.mLayout = null;
    target.mKplayBar = null;
    target.mHeaderRightTitle = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
