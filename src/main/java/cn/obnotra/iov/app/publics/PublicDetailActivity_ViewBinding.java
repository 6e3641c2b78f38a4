/*
 * Wires the detail screen's views into fields of a PublicDetailActivity and sends taps on six of
 * them to its handler methods. On unbind, it undoes both. The constructor finds every view in the
 * given source view by resource id and fails at once when one is missing or has the wrong type.
 * Each view that gets a click listener is also kept in a field here, so unbind can detach its
 * listener. The activity is held only from construction until unbind, and unbind may run just
 * once.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class PublicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PublicDetailActivity target;

  /**
   * This field and the five like it hold the views that received a click listener, only so unbind
   * can remove the listener. Each is null after unbind.
   */
  private View view2131755501;

  private View view2131755505;

  private View view2131755466;

  private View view2131755448;

  private View view2131755478;

  private View view2131755489;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set, or the required lookups throw.
   */
  @UiThread
  public PublicDetailActivity_ViewBinding(PublicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when the id is absent from source. The
   * message is built from the description string that names the field or method. castView throws
   * in the same way when the found view is not the expected class.
   */
  @UiThread
  public PublicDetailActivity_ViewBinding(final PublicDetailActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, cast into the field, stored
    // for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.attention_btn, "field 'mAttentionBtn' and method 'attention'");
    target.mAttentionBtn = Utils.castView(view, R.id.attention_btn, "field 'mAttentionBtn'", Button.class);
    view2131755501 = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one until the main thread
    // has run its queued re-enable, so a quick double tap calls attention() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attention();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_public_btn, "field 'mActionPublicBtn' and method 'startPublicChat'");
    target.mActionPublicBtn = Utils.castView(view, R.id.action_public_btn, "field 'mActionPublicBtn'", Button.class);
    view2131755505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPublicChat();
      }
    });
    // Views needed only as fields use findRequiredViewAsType, which does the lookup and the cast
    // together. They get no listener, so nothing of theirs is kept here for unbind.
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mNickNameText = Utils.findRequiredViewAsType(source, R.id.nick_name_text, "field 'mNickNameText'", TextView.class);
    target.mPublicTypeImage = Utils.findRequiredViewAsType(source, R.id.public_type_image, "field 'mPublicTypeImage'", ImageView.class);
    target.mAccountText = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'mAccountText'", TextView.class);
    target.mIdentityType = Utils.findRequiredViewAsType(source, R.id.identify_type, "field 'mIdentityType'", TextView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextView.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarImage'", CircularImage.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'mImage1'", ImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImage2'", ImageView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImage3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'mToPhotoGridLayout' and method 'GoAlbum'");
    target.mToPhotoGridLayout = Utils.castView(view, R.id.photo_view, "field 'mToPhotoGridLayout'", LinearLayout.class);
    view2131755466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoAlbum();
      }
    });
    // The handler takes no argument. By the time it runs, CompoundButton has already toggled the
    // checked state, so it must read the new state from mNotifyCheckBox.
    view = Utils.findRequiredView(source, R.id.switch_box, "field 'mNotifyCheckBox' and method 'setNotifyCheckBox'");
    target.mNotifyCheckBox = Utils.castView(view, R.id.switch_box, "field 'mNotifyCheckBox'", CheckBox.class);
    view2131755448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNotifyCheckBox();
      }
    });
    target.mNotificationLayout = Utils.findRequiredViewAsType(source, R.id.notification_layout, "field 'mNotificationLayout'", LinearLayout.class);
    target.mServerImage = Utils.findRequiredViewAsType(source, R.id.serveAuthor_check, "field 'mServerImage'", ImageView.class);
    target.mServeAuthorTextView = Utils.findRequiredViewAsType(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'", TextView.class);
    target.mServeAuthorLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServeAuthorLayout'", LinearLayout.class);
    // These last two views are click targets only, and the activity gets no field for them. The
    // local fields here are their only reference, used later by unbind.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'rightBtn'");
    view2131755478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_webview_layout, "method 'GoHistoryMessage'");
    view2131755489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoHistoryMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicDetailActivity target = this.target;
    // Reading target into a local and then nulling the field makes a repeat unbind throw instead
    // of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so the activity no longer reaches the view hierarchy
    // through these fields.
    target.mAttentionBtn = null;
    target.mActionPublicBtn = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
    target.mNickNameText = null;
    target.mPublicTypeImage = null;
    target.mAccountText = null;
    target.mIdentityType = null;
    target.mDescText = null;
    target.mAvatarImage = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mToPhotoGridLayout = null;
    target.mNotifyCheckBox = null;
    target.mNotificationLayout = null;
    target.mServerImage = null;
    target.mServeAuthorTextView = null;
    target.mServeAuthorLayout = null;

    // Removing the listeners matters because the anonymous listeners capture the activity, and the
    // views would otherwise keep referencing it.
    view2131755501.setOnClickListener(null);
    view2131755501 = null;
    view2131755505.setOnClickListener(null);
    view2131755505 = null;
    view2131755466.setOnClickListener(null);
    view2131755466 = null;
    view2131755448.setOnClickListener(null);
    view2131755448 = null;
    view2131755478.setOnClickListener(null);
    view2131755478 = null;
    view2131755489.setOnClickListener(null);
    view2131755489 = null;
  }
}
