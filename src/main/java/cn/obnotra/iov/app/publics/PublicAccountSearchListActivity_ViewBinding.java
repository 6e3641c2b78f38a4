/*
 * Connects PublicAccountSearchListActivity's fields and click handlers to its layout, and releases
 * them on unbind. The constructor finds each required view in the given root by id, casts it and
 * stores it in the activity. For the clear, search and back views it installs debouncing click
 * listeners that call the activity's handlers, and keeps those views so unbind can remove the
 * listeners. unbind nulls every field and listener and may be called only once.
 */
package cn.obnotra.iov.app.publics;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicAccountSearchListActivity_ViewBinding implements Unbinder {
  private PublicAccountSearchListActivity target;

  /**
   * Kept, like the other two views below, so unbind can detach its click listener.
   */
  private View clearBtnView;

  private View confirmBtnView;

  private View backBtnView;

  @UiThread
  public PublicAccountSearchListActivity_ViewBinding(PublicAccountSearchListActivity target) {
    // For an activity the window's decor view is the root that all ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountSearchListActivity_ViewBinding(final PublicAccountSearchListActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the description string names the
    // field in that error.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    clearBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mConfirmBtn' and method 'setConfirmOnClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.search_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'onBack'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mListMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_main_layout, "field 'mListMainLayout'", RelativeLayout.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_layout, "field 'mListLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAccountSearchListActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mClearBtn = null;
    target.mConfirmBtn = null;
    target.mBack = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListMainLayout = null;
    target.mListLayout = null;
    target.mListView = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // handlers.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
