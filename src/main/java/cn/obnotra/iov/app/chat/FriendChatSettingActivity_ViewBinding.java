/*
 * Connects FriendChatSettingActivity to its layout with ButterKnife. The constructor looks up each
 * view by id and stores the ones the activity uses as fields. It also routes clicks on four views
 * to the activity's handler methods. Those four clickable views are kept in this class so that
 * unbind can later detach their listeners. unbind must be called only once; after it, the
 * activity's bound view fields are null.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class FriendChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private FriendChatSettingActivity target;

  private View view2131296865;

  private View view2131299509;

  private View view2131296942;

  private View view2131296345;

  @UiThread
  public FriendChatSettingActivity_ViewBinding(FriendChatSettingActivity target) {
    // Uses the window's decor view as the root for every lookup, so each id can be found anywhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendChatSettingActivity_ViewBinding(final FriendChatSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and its description string names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.check_btn, "field 'mCheckBox' and method 'setRemindBtn'");
    target.mCheckBox = Utils.castView(view, R.id.check_btn, "field 'mCheckBox'", CheckBox.class);
    view2131296865 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // run setRemindBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRemindBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head_icon, "field 'mFriendHeadIcon' and method 'setFriendDetailBtn'");
    target.mFriendHeadIcon = Utils.castView(view, R.id.user_head_icon, "field 'mFriendHeadIcon'", CircularImage.class);
    view2131299509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFriendDetailBtn();
      }
    });
    target.mFriendName = Utils.findRequiredViewAsType(source, R.id.friend_name, "field 'mFriendName'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_data_layout, "field 'mDataLayout'", ScrollView.class);
    // Only a click handler is wired for this view; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend, "method 'setAddFriendBtn'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddFriendBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatSettingActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail at once instead of touching
    // a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mFriendHeadIcon = null;
    target.mFriendName = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131299509.setOnClickListener(null);
    view2131299509 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
