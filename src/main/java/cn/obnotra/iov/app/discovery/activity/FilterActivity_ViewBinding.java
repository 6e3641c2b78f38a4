/*
 * Wires FilterActivity's view fields and its right-header click to the views under a given root,
 * and undoes that wiring on unbind. The one-argument constructor uses the window's decor view as
 * the root, so it must run after the layout is set. Each lookup fails at once if a required id is
 * absent or has the wrong type, and unbind may run only once.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View headerRightTitleView;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    target.mTimeGridView = Utils.findRequiredViewAsType(source, R.id.gv_organization_time, "field 'mTimeGridView'", RecyclerView.class);
    target.mTypeGridView = Utils.findRequiredViewAsType(source, R.id.gv_activity_type, "field 'mTypeGridView'", RecyclerView.class);
    target.mSortGridView = Utils.findRequiredViewAsType(source, R.id.gv_activity_sort, "field 'mSortGridView'", RecyclerView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'mTypeTv'", TextView.class);
    target.mCityAddrChooseBar = Utils.findRequiredViewAsType(source, R.id.city_filter_layout, "field 'mCityAddrChooseBar'", CityAddrChooseBar.class);
    target.mHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
    View view;
    // The right header title is kept in a field, not only wired, so unbind can later remove its
    // click listener.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'rightTitleClick'");
    headerRightTitleView = view;
    // The debouncing listener ignores repeat clicks that arrive before the current one has been
    // dispatched, so a quick double tap calls rightTitleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightTitleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeGridView = null;
    target.mTypeGridView = null;
    target.mSortGridView = null;
    target.mTypeTv = null;
    target.mCityAddrChooseBar = null;
    target.mHeaderLeftTitle = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
