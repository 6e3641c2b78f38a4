/*
 * Binds PeldenoMenuFragment's annotated fields to views in its inflated layout. It also attaches a
 * click handler to the map area that calls the fragment's clickMap. Most fields go through
 * findRequiredViewAsType, which throws if an id is missing or a view has the wrong type. unbind
 * nulls every bound field, removes the click listener and can run only once, because target is
 * cleared before the work starts.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.car.dynamic.MapDetailFunctionView;
import cn.obnotra.iov.app.home.map.HomeMapTitleLayout;
import cn.obnotra.iov.app.home.map.MapParentRelativeLayout;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MainTipView;
import cn.cstonline.peldeno3.R;

public class PeldenoMenuFragment_ViewBinding implements Unbinder {
  private PeldenoMenuFragment target;

  /**
   * The map click view is kept here so unbind can remove its listener after the fragment's own
   * field has been nulled.
   */
  private View homeMapClickView;

  @UiThread
  public PeldenoMenuFragment_ViewBinding(final PeldenoMenuFragment target, View source) {
    this.target = target;

    target.mMapTitleLayout = Utils
        .findRequiredViewAsType(source, R.id.home_map_title, "field 'mMapTitleLayout'",
            HomeMapTitleLayout.class);
    target.mHomeListLv = Utils
        .findRequiredViewAsType(source, R.id.home_list_lv, "field 'mHomeListLv'",
            MainRecyclerView.class);
    target.mHomeMapLayout = Utils
        .findRequiredViewAsType(source, R.id.home_main_map, "field 'mHomeMapLayout'",
            LinearLayout.class);
    // The view is looked up once as a plain View, and that one reference backs the typed field,
    // the listener and homeMapClickView.
    View view = Utils.findRequiredView(source, R.id.home_main_map_click,
        "field 'mHomeMapClickLayout' and method 'clickMap'");
    target.mHomeMapClickLayout = Utils
        .castView(view, R.id.home_main_map_click, "field 'mHomeMapClickLayout'",
            MapParentRelativeLayout.class);
    homeMapClickView = view;
    // DebouncingOnClickListener ignores further clicks until its reset has been posted to the main
    // thread, so a quick double tap calls clickMap only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it, and the listener keeps calling
        // clickMap on it until unbind removes the listener.
        target.clickMap();
      }
    });
    // This field and the next two are bound as plain View with no type check, so only a missing id
    // makes them throw.
    target.mNoScreenLayout = Utils
        .findRequiredView(source, R.id.home_map_no_screen_layout, "field 'mNoScreenLayout'");
    target.mAllScreenLayout = Utils
        .findRequiredView(source, R.id.home_map_all_screen_layout, "field 'mAllScreenLayout'");
    target.mAppLayout = Utils.findRequiredView(source, R.id.car_app_layout, "field 'mAppLayout'");
    target.mHeaderTitleLoading = Utils
        .findRequiredViewAsType(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'",
            ProgressBar.class);
    target.mKplayBar = Utils
        .findRequiredViewAsType(source, R.id.home_kplay_bar_layout, "field 'mKplayBar'",
            KplayBarLayout.class);
    target.mFunctionView = Utils
        .findRequiredViewAsType(source, R.id.function_layout, "field 'mFunctionView'",
            MapDetailFunctionView.class);
    target.mNotifyLayout = Utils
        .findRequiredViewAsType(source, R.id.notify_layout, "field 'mNotifyLayout'",
            RelativeLayout.class);
    target.mMainTipView = Utils
        .findRequiredViewAsType(source, R.id.main_tip, "field 'mMainTipView'",
            MainTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeldenoMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind again throws instead of nulling fields twice.
    this.target = null;

    target.mMapTitleLayout = null;
    target.mHomeListLv = null;
    target.mHomeMapLayout = null;
    target.mHomeMapClickLayout = null;
    target.mNoScreenLayout = null;
    target.mAllScreenLayout = null;
    target.mAppLayout = null;
    target.mHeaderTitleLoading = null;
    target.mKplayBar = null;
    target.mFunctionView = null;
    target.mNotifyLayout = null;
    target.mMainTipView = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // fragment, alive after unbind.
    homeMapClickView.setOnClickListener(null);
    homeMapClickView = null;
  }
}
