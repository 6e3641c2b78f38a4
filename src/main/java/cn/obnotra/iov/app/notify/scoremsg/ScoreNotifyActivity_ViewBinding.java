/*
 * Connects ScoreNotifyActivity's bound field and click method to real views. The constructor finds
 * the list and the header right title under the given root, assigns the list to
 * target.mRefreshView and sends clicks to startScoreHomeAct through a debouncing listener. unbind
 * clears the field and the listener once; a second call throws IllegalStateException because
 * target is already null.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ScoreNotifyActivity_ViewBinding implements Unbinder {
  private ScoreNotifyActivity target;

  private View headerRightTitleView;

  @UiThread
  public ScoreNotifyActivity_ViewBinding(ScoreNotifyActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreNotifyActivity_ViewBinding(final ScoreNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.score_list, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startScoreHomeAct'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScoreHomeAct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
