/*
 * Wires PublicConditionListFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handlers. It keeps its own references to the clickable views so unbind can detach those
 * listeners later. unbind then nulls the fragment's view fields.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicConditionListFragment_ViewBinding implements Unbinder {
  private PublicConditionListFragment target;

  private View emptyBgLayoutView;
  private View leftBtnView;
  private View centerBtnView;
  private View rightBtnView;

  /**
   * Runs on the UI thread with the inflated root as source; every lookup is required, so a missing
   * id or wrong view type throws at once instead of leaving a null field.
   */
  @UiThread
  public PublicConditionListFragment_ViewBinding(final PublicConditionListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDistanceLayout = Utils.findRequiredViewAsType(source, R.id.distance_list_layout, "field 'mDistanceLayout'", LinearLayout.class);
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.type_list_layout, "field 'mTypeLayout'", LinearLayout.class);
    target.mSortLayout = Utils.findRequiredViewAsType(source, R.id.sort_list_layout, "field 'mSortLayout'", LinearLayout.class);
    // The overlay view serves as both a field and a click target, so it is fetched once and also
    // kept in emptyBgLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.list_bg_empty_layout, "field 'mEmptyBgLayout' and method 'setEmptyViewOnClick'");
    target.mEmptyBgLayout = view;
    emptyBgLayoutView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the previous one has
    // been handled, so rapid taps do not toggle a panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEmptyViewOnClick();
      }
    });
    target.mDistanceList = Utils.findRequiredViewAsType(source, R.id.distance_listView, "field 'mDistanceList'", ListView.class);
    target.mTypeList = Utils.findRequiredViewAsType(source, R.id.type_listView, "field 'mTypeList'", ListView.class);
    target.mSortList = Utils.findRequiredViewAsType(source, R.id.sort_listView, "field 'mSortList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search_type_left_btn, "field 'mSwitchDistanceBtn' and method 'setLeftBtnOnClick'");
    // Found as a plain View first for the listener, then cast to Button for the field; the cast
    // fails if the layout uses another view type.
    target.mSwitchDistanceBtn = Utils.castView(view, R.id.search_type_left_btn, "field 'mSwitchDistanceBtn'", Button.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLeftBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_center_btn, "field 'mSwitchTypeBtn' and method 'setCenterBtnOnClick'");
    target.mSwitchTypeBtn = Utils.castView(view, R.id.search_type_center_btn, "field 'mSwitchTypeBtn'", Button.class);
    centerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCenterBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_type_right_btn, "field 'mSwitchSortBtn' and method 'setRightBtnOnClick'");
    target.mSwitchSortBtn = Utils.castView(view, R.id.search_type_right_btn, "field 'mSwitchSortBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRightBtnOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicConditionListFragment target = this.target;
    // Binding is single-use: a second unbind finds target already null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDistanceLayout = null;
    target.mTypeLayout = null;
    target.mSortLayout = null;
    target.mEmptyBgLayout = null;
    target.mDistanceList = null;
    target.mTypeList = null;
    target.mSortList = null;
    target.mSwitchDistanceBtn = null;
    target.mSwitchTypeBtn = null;
    target.mSwitchSortBtn = null;

    // Listeners are removed through the saved views because the fragment's own fields were nulled
    // just above.
    emptyBgLayoutView.setOnClickListener(null);
    emptyBgLayoutView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    centerBtnView.setOnClickListener(null);
    centerBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
