/*
 * Binds UploadAvatarActivity's annotated view fields and click methods to the layout, and undoes
 * this in unbind. The constructor looks up each id, casts it to the field's type, and keeps the
 * three clickable views so their listeners can be removed later. unbind clears the fields and
 * listeners once and throws if it is called again.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class UploadAvatarActivity_ViewBinding implements Unbinder {
  private UploadAvatarActivity target;

  private View view2131299046;

  private View view2131297660;

  private View view2131299042;

  @UiThread
  public UploadAvatarActivity_ViewBinding(UploadAvatarActivity target) {
    // Uses the window's decor view as the root for id lookups, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadAvatarActivity_ViewBinding(final UploadAvatarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type; the string names the
    // field in that error.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.upload_img, "field 'mAvatarImg'", CircularImage.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.no_avatar, "field 'mImageView'", ImageView.class);
    target.mViewHint = Utils.findRequiredViewAsType(source, R.id.upload_avatar_hint, "field 'mViewHint'", TextView.class);
    // The sex row is both a field and a click target, so it is looked up once and then cast.
    View view = Utils.findRequiredView(source, R.id.set_sex, "field 'mSetSexView' and method 'startSelectSex'");
    target.mSetSexView = Utils.castView(view, R.id.set_sex, "field 'mSetSexView'", LinearLayout.class);
    view2131299046 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which guards against
    // double dialog opens and double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSelectSex();
      }
    });
    target.mSexTxt = Utils.findRequiredViewAsType(source, R.id.sex_txt, "field 'mSexTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mNextBtn' and method 'GoInterestAct'");
    target.mNextBtn = Utils.castView(view, R.id.header_right_title, "field 'mNextBtn'", TextView.class);
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoInterestAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_avatar, "method 'uploadAvatar'");
    view2131299042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAvatar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAvatarActivity target = this.target;
    // A second unbind is an error because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners lets the activity's views be released.
    target.mAvatarImg = null;
    target.mImageView = null;
    target.mViewHint = null;
    target.mSetSexView = null;
    target.mSexTxt = null;
    target.mNextBtn = null;

    view2131299046.setOnClickListener(null);
    view2131299046 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131299042.setOnClickListener(null);
    view2131299042 = null;
  }
}
