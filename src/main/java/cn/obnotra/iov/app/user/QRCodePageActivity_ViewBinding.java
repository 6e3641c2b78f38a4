/*
 * Generated view binding for the QR code page activity. The constructor looks up every annotated
 * view from the given root and assigns it to the activity's fields, then wires the header right
 * icon to saveQrcodeInfo. unbind later clears those fields and the click listener. Binding has to
 * happen after the activity sets its content view, because every lookup is required to succeed.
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

public class QRCodePageActivity_ViewBinding implements Unbinder {
  private QRCodePageActivity target;

  /**
   * Keeps the header icon view so unbind can remove its click listener.
   */
  private View view2131297657;

  @UiThread
  public QRCodePageActivity_ViewBinding(QRCodePageActivity target) {
    // Uses the window's decor view as the root, so the views can be found anywhere in the
    // activity's hierarchy, including the header.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodePageActivity_ViewBinding(final QRCodePageActivity target, View source) {
    this.target = target;

    View view;
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNicknameTv'", TextView.class);
    target.mSexIv = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSexIv'", ImageView.class);
    target.mQrcodeLayout = Utils.findRequiredView(source, R.id.qrcode_layout, "field 'mQrcodeLayout'");
    target.mQrcodeIv = Utils.findRequiredViewAsType(source, R.id.qrcode_iv, "field 'mQrcodeIv'", ImageView.class);
    target.mAvatarIconIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIconIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mGroupNumTv = Utils.findRequiredViewAsType(source, R.id.group_number, "field 'mGroupNumTv'", TextView.class);
    target.mTopAvatarIconIv = Utils.findRequiredViewAsType(source, R.id.top_avatar, "field 'mTopAvatarIconIv'", ImageView.class);
    target.mQRCodeContentLayout = Utils.findRequiredView(source, R.id.qrcode_content_layout, "field 'mQRCodeContentLayout'");
    target.mAvatarIconBgIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv_background, "field 'mAvatarIconBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'saveQrcodeInfo'");
    view2131297657 = view;
    // The debouncing listener drops taps that arrive too close together, so a quick double tap
    // opens the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQrcodeInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodePageActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNicknameTv = null;
    target.mSexIv = null;
    target.mQrcodeLayout = null;
    target.mQrcodeIv = null;
    target.mAvatarIconIv = null;
    target.mPromptTv = null;
    target.mGroupNumTv = null;
    target.mTopAvatarIconIv = null;
    target.mQRCodeContentLayout = null;
    target.mAvatarIconBgIv = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
