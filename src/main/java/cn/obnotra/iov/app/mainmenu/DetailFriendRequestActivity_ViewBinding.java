/*
 * Connects the friend-request screen's views and click handlers to the activity, and later
 * disconnects them. The one-argument constructor uses the window's decor view as the search root.
 * The two-argument one assigns eleven view fields and attaches debouncing listeners to the left
 * button, the right button and the user-info area, which call leftBtnClick, rightBtnClick and
 * userInfoClick. unbind clears those fields and listeners and may run only once.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailFriendRequestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind already ran.
   */
  private DetailFriendRequestActivity target;

  /**
   * The three click views are kept so unbind can remove their listeners.
   */
  private View leftBtnView;

  private View rightBtnView;

  private View userInfoView;

  @UiThread
  public DetailFriendRequestActivity_ViewBinding(DetailFriendRequestActivity target) {
    // Looks up every view under the whole window, so it only finds them after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailFriendRequestActivity_ViewBinding(final DetailFriendRequestActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", ViewGroup.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.friend_avatar, "field 'mAvatar'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.friend_nickname, "field 'mNickName'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.friend_detail, "field 'mDetail'", TextView.class);
    target.mExtra = Utils.findRequiredViewAsType(source, R.id.request_extra, "field 'mExtra'", TextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'mBtnLayout'", LinearLayout.class);
    // Required lookups throw if the id is absent from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'leftBtnClick'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'rightBtnClick'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtnClick();
      }
    });
    target.mResult = Utils.findRequiredViewAsType(source, R.id.deal_result, "field 'mResult'", TextView.class);
    target.mSexImg = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'mSexImg'", ImageView.class);
    // The user-info area is found only to receive a click listener; the activity holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.user_info_layout, "method 'userInfoClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFriendRequestActivity target = this.target;
    // A repeated unbind stops here instead of touching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mDetail = null;
    target.mExtra = null;
    target.mBtnLayout = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mResult = null;
    target.mSexImg = null;

    // Removing the listeners drops the views' references to the activity.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
