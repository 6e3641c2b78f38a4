/*
 * Connects a DestinationActivity to its list view and header save button, and sends clicks on that
 * button to setSaveClick. The button view is also kept here so unbind can detach its listener
 * after it has nulled the activity's fields.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DestinationActivity_ViewBinding implements Unbinder {
  private DestinationActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's field is nulled.
   */
  private View view2131297660;

  @UiThread
  public DestinationActivity_ViewBinding(DestinationActivity target) {
    // The decor view is used as the root, so lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestinationActivity_ViewBinding(final DestinationActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.destinations_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'setSaveClick'");
    target.mHeaderRightTv = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTv'", TextView.class);
    view2131297660 = view;
    // Debounced, so a fast double tap triggers setSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DestinationActivity target = this.target;
    // A repeated unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeaderRightTv = null;

    // The listener is detached so the view no longer calls into the activity.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
