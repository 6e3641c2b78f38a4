/*
 * Binds MobileContactHomeActivity's avatar, name and phone fields to views found under a source
 * view and routes send-button clicks to onSendBtn. The one-argument form uses the window's decor
 * view. unbind clears the fields and the listener and fails if it is called twice.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MobileContactHomeActivity_ViewBinding implements Unbinder {
  private MobileContactHomeActivity target;

  private View sendBtnView;

  @UiThread
  public MobileContactHomeActivity_ViewBinding(MobileContactHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileContactHomeActivity_ViewBinding(final MobileContactHomeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or of another type; the quoted text names the field in that
    // error.
    target.mContactAvatar = Utils.findRequiredViewAsType(source, R.id.mobile_contact_avatar, "field 'mContactAvatar'", ImageView.class);
    target.mContactNickName = Utils.findRequiredViewAsType(source, R.id.mobile_contact_nickName_tv, "field 'mContactNickName'", TextView.class);
    target.mContactPhone = Utils.findRequiredViewAsType(source, R.id.mobile_contact_phone_tv, "field 'mContactPhone'", TextView.class);
    // The send button has no field of its own, only a click binding, so the view is kept in
    // sendBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.mobile_contact_send_btn, "method 'onSendBtn'");
    sendBtnView = view;
    // Suppresses rapid repeat clicks, so one tap launches a single SMS screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileContactHomeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactAvatar = null;
    target.mContactNickName = null;
    target.mContactPhone = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
