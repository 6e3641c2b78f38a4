/*
 * Wires NewChatFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it into the fragment's fields, and attaches debounced click handlers that call
 * onConfirmClick and onCancelClick. unbind reverses this by clearing the fields and listeners, so
 * the fragment stops holding views.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

public class NewChatFragment_ViewBinding implements Unbinder {
  private NewChatFragment target;

  private View mConfirmBtnView;
  private View mCancelBtnView;

  @UiThread
  public NewChatFragment_ViewBinding(final NewChatFragment target, View source) {
    this.target = target;

    View view;
    // This one view is both the mConfirmBtnTv field and the confirm click target, so it is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtnTv' and method 'onConfirmClick'");
    target.mConfirmBtnTv = Utils.castView(view, R.id.header_right_title, "field 'mConfirmBtnTv'", TextView.class);
    mConfirmBtnView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap
    // triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.header_left_title, "method 'onCancelClick'");
    mCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatFragment target = this.target;
    // A second call to unbind fails, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtnTv = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mSearchIconIv = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;

    // The click listeners are removed from the saved views, so they no longer refer to the
    // fragment.
    mConfirmBtnView.setOnClickListener(null);
    mConfirmBtnView = null;
    mCancelBtnView.setOnClickListener(null);
    mCancelBtnView = null;
  }
}
