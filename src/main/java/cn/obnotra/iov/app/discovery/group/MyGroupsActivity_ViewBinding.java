/*
 * Finds the group list activity's views inside a root view, stores them in the activity's fields,
 * and routes clicks on three views to activity methods. The one-argument constructor searches the
 * whole window, so it needs the activity's content view to be set already. unbind undoes both
 * steps and may be called only once per binding.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null and checks it to reject a second
   * call.
   */
  private MyGroupsActivity target;

  /**
   * The edit_clear_btn view is kept here only so that unbind can detach its click listener.
   */
  private View view7f09040d;

  /**
   * The cancel view is kept for the same listener cleanup in unbind.
   */
  private View view7f090119;

  /**
   * The header_right_icon view is kept for the same listener cleanup in unbind.
   */
  private View view7f090579;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target) {
    // The decor view is the window's root, so every id in the activity's layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(final MyGroupsActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mygroups_list, "field 'mListView'", ListView.class);
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.search_groups_result, "field 'mSearchResult'", RecyclerView.class);
    // One lookup serves both the mBtnClear field and the click handler; the description names
    // both, so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mBtnClear' and method 'setClearBtnOnClick'");
    target.mBtnClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mBtnClear'", ImageButton.class);
    view7f09040d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.search_group_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'onCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", TextView.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // header_right_icon gets a click handler but no field, so only the listener is stored for
    // later removal.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showMoreSelect'");
    view7f090579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsActivity target = this.target;
    // A second unbind throws instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchResult = null;
    target.mBtnClear = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mCancelBtn = null;
    target.mCommonHeaderView = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;

    // Each anonymous listener holds target, so clearing it stops the views from keeping the
    // activity reachable.
    view7f09040d.setOnClickListener(null);
    view7f09040d = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090579.setOnClickListener(null);
    view7f090579 = null;
  }
}
