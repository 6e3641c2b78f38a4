/*
 * Binds views from a layout into the fields of a SelectTrackActivity and wires the header's right
 * title to its mergeTrack method, then undoes both in unbind. Lookups are required, so each id
 * must exist in the layout, including the three search header views the activity configures in
 * initView. The single-argument constructor searches the window's decor view, which needs the
 * content view already set. unbind nulls every bound field and detaches the click listener, and
 * throws if run a second time.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectTrackActivity_ViewBinding implements Unbinder {
  private SelectTrackActivity target;

  private View mHeaderRightView;

  @UiThread
  public SelectTrackActivity_ViewBinding(SelectTrackActivity target) {
    // Relies on setContentView having run before, because the required lookups fail on a view tree
    // without these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTrackActivity_ViewBinding(final SelectTrackActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshListView = Utils.findRequiredViewAsType(source, R.id.select_track_list, "field 'mRefreshListView'", PullToRefreshListView.class);
    // The same view backs both mHeaderRightTv and the mergeTrack click, so a missing id reports
    // both in its message.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'mergeTrack'");
    target.mHeaderRightTv = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTv'", TextView.class);
    mHeaderRightView = view;
    // The debouncing listener swallows a repeat click arriving before it re-enables itself, so a
    // double tap calls mergeTrack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mergeTrack();
      }
    });
    // The main and data layouts are the containers ViewTipModule switches between for data, empty
    // and failure states.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mTimeLine = Utils.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    // The search button and the two date fields are required here, so a layout without the search
    // header fails at bind time.
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.header_view_search_btn, "field 'mSearchBtn'", Button.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.header_view_start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.header_view_end_time_tv, "field 'mEndTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTrackActivity target = this.target;
    // Clearing twice is treated as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshListView = null;
    target.mHeaderRightTv = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
    target.mSearchBtn = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;

    // The view is held separately because the activity's field is already null by this point, and
    // removing the listener drops its reference back to the activity.
    mHeaderRightView.setOnClickListener(null);
    mHeaderRightView = null;
  }
}
