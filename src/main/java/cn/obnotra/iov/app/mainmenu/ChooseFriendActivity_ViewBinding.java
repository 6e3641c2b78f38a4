/*
 * Connects ChooseFriendActivity's view fields to views found by id under a root view, and sends
 * clicks on the header's right title to onConfirmClick. unbind reverses this: it clears the
 * activity's fields and the listener, and a second call throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  private View headerRightTitleView;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    // The window's decor view is the root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendActivity_ViewBinding(final ChooseFriendActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws at once; the text names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightText' and method 'onConfirmClick'");
    target.mHeaderRightText = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightText'", TextView.class);
    headerRightTitleView = view;
    // The debouncing listener keeps rapid repeated taps from calling onConfirmClick several times
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // Each lookup is required and checks the view's type, so a missing id or a view of another
    // class fails during binding.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", RecyclerView.class);
    target.mSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_layout, "field 'mSearchEmptyView'", LinearLayout.class);
    target.mSearchEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'mSearchEmptyTv'", TextView.class);
    target.mEmptyFriendTv = Utils.findRequiredViewAsType(source, R.id.empty_friend, "field 'mEmptyFriendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderRightText = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mSearchEmptyView = null;
    target.mSearchEmptyTv = null;
    target.mEmptyFriendTv = null;

    // The listener is removed so the header view stops referring to the activity.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
