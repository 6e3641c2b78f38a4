/*
 * Connects GroupCarsActivity's fields to views found by id under the given root view. It also
 * attaches click listeners that call clerTextContent, onCancel and startAddGroupCar. The
 * one-argument constructor uses the window's decor view as that root. unbind may run once: it
 * nulls the activity's view fields and removes the three listeners.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class GroupCarsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GroupCarsActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View searchClearView;
  private View cancelView;
  private View headerRightTitleView;

  @UiThread
  public GroupCarsActivity_ViewBinding(GroupCarsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCarsActivity_ViewBinding(final GroupCarsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // the view has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_groupCar_result, "field 'mSearchListView'", ListView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    View view;
    // One view serves as both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'clerTextContent'");
    target.mSearchClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mSearchClear'", ImageButton.class);
    searchClearView = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clerTextContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.search_groupCar_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_groupCar_date_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.assortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'assortView'", AssortView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mLinResult = Utils.findRequiredViewAsType(source, R.id.lin_result, "field 'mLinResult'", RelativeLayout.class);
    target.mLinResultData = Utils.findRequiredViewAsType(source, R.id.lin_result_data, "field 'mLinResultData'", LinearLayout.class);
    // The header's right title is not stored in a field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startAddGroupCar'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAddGroupCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCarsActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchListView = null;
    target.mSearchInput = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mSearchClear = null;
    target.mCancel = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.assortView = null;
    target.mCommonHeaderView = null;
    target.mLinResult = null;
    target.mLinResultData = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
