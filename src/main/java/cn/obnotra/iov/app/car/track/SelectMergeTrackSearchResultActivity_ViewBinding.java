/*
 * Binds views from a layout into the fields of a SelectMergeTrackSearchResultActivity and wires
 * the header's right title to its mergeTrack method, then undoes both in unbind. The constructor
 * must run after the activity's content view is set, because every lookup is required and fails if
 * an id is missing. unbind clears the activity's view fields and the stored click view, and may be
 * called only once per binder.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectMergeTrackSearchResultActivity_ViewBinding implements Unbinder {
  private SelectMergeTrackSearchResultActivity target;

  private View mHeaderRightView;

  @UiThread
  public SelectMergeTrackSearchResultActivity_ViewBinding(
      SelectMergeTrackSearchResultActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView or the required lookups will not find the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMergeTrackSearchResultActivity_ViewBinding(
      final SelectMergeTrackSearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.mTimeLine = Utils.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.track_rule_list, "field 'mRefreshListView'", PullToRefreshListView.class);
    // One lookup serves both the field and the click handler; the description string names both so
    // a missing id reports each binding that depended on it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'mergeTrack'");
    target.mHeaderRightTv = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTv'", TextView.class);
    // Kept separately so unbind can detach the listener after the activity's field has been
    // nulled.
    mHeaderRightView = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap starts one merge.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mergeTrack();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMergeTrackSearchResultActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeLine = null;
    target.mRefreshListView = null;
    target.mHeaderRightTv = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listener releases the anonymous class's reference to the activity held by the
    // view.
    mHeaderRightView.setOnClickListener(null);
    mHeaderRightView = null;
  }
}
