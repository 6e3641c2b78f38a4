/*
 * Connects a MyPublishTopicFragment to its inflated view. The constructor looks up the
 * pull-to-refresh recycler and the main layout by the same ids as the comment fragment uses and
 * stores them in the fragment's fields. unbind nulls both fields and throws if it is called a
 * second time.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyPublishTopicFragment_ViewBinding implements Unbinder {
  private MyPublishTopicFragment target;

  @UiThread
  public MyPublishTopicFragment_ViewBinding(MyPublishTopicFragment target, View source) {
    this.target = target;

    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_topic_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
