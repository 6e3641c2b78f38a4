/*
 * Binds the annotated fields of DiscoverySearchResultActivity to views under a layout root. It
 * also routes clicks on the clear, back and search views to the activity's handlers. The
 * one-argument constructor uses the window's decor view as that root. unbind later removes the
 * click listeners and nulls every bound field.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DiscoverySearchResultActivity_ViewBinding implements Unbinder {
  private DiscoverySearchResultActivity target;

  /**
   * The views that carry click listeners are kept so unbind can remove those listeners.
   */
  private View viewClearBtn;

  private View viewBack;

  private View viewSearchBtn;

  @UiThread
  public DiscoverySearchResultActivity_ViewBinding(DiscoverySearchResultActivity target) {
    // setContentView must already have run, because every lookup below is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverySearchResultActivity_ViewBinding(final DiscoverySearchResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another type.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    viewClearBtn = view;
    // DebouncingOnClickListener drops clicks that come too soon after the last one, so a fast
    // double tap calls clearData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverySearchResultActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mRecyclerView = null;
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;

    // Removing the listeners stops the views from referring to the activity through the click
    // handlers.
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
