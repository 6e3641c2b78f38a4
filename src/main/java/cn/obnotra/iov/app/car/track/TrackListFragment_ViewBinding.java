/*
 * Connects a TrackListFragment to its layout: the constructor looks up the list, date text,
 * layouts and time line by id into the fragment's fields and routes clicks on the date selector to
 * setDatePicker. unbind reverses this once, nulling the fields and removing the click listener; a
 * second unbind throws IllegalStateException.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TrackListFragment_ViewBinding implements Unbinder {
  private TrackListFragment target;

  /**
   * Kept here so unbind can still detach the listener after the fragment's own field is cleared.
   */
  private View selectDateLayoutView;

  @UiThread
  public TrackListFragment_ViewBinding(final TrackListFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.track_rule_list, "field 'mListView'", PullToRefreshListView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mDateText'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    // Bound as a plain View, so no type check applies.
    target.mTimeLine = Utils.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    // One lookup serves both the field and the click handler; castView then requires it to be a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.select_date_layout, "field 'mDateLayout' and method 'setDatePicker'");
    target.mDateLayout = Utils.castView(view, R.id.select_date_layout, "field 'mDateLayout'", LinearLayout.class);
    selectDateLayoutView = view;
    // The debouncing listener ignores further clicks in quick succession, so rapid taps call
    // setDatePicker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mDateText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
    target.mDateLayout = null;

    selectDateLayoutView.setOnClickListener(null);
    selectDateLayoutView = null;
  }
}
