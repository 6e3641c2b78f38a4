/*
 * The constructor looks up four required views from the decor view and routes header right-title
 * taps to onSaveBtn. unbind nulls those fields, detaches the listener and clears target first, so
 * a second call throws.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the avatar, nickname, number and input views, plus the save handler, of
 * UpdatePeldenoNoActivity.
 */
public class UpdatePeldenoNoActivity_ViewBinding implements Unbinder {
  private UpdatePeldenoNoActivity target;

  private View view2131297660;

  @UiThread
  public UpdatePeldenoNoActivity_ViewBinding(UpdatePeldenoNoActivity target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePeldenoNoActivity_ViewBinding(final UpdatePeldenoNoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has a different type, naming the field
    // in the message.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_nickName, "field 'mUserNickName'", TextView.class);
    target.mUserPeldenoNo = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_peldenoNo, "field 'mUserPeldenoNo'", TextView.class);
    target.mUpdateInput = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_input, "field 'mUpdateInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onSaveBtn'");
    view2131297660 = view;
    // The debouncing listener drops rapid repeat taps, so the handler does not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePeldenoNoActivity target = this.target;
    // Because this.target is set to null next, a later unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserNickName = null;
    target.mUserPeldenoNo = null;
    target.mUpdateInput = null;

    // The listener is removed so the view no longer calls the activity.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
