/*
 * Fills the four view fields of a PhotoViewFragment from its inflated root by id, and clears them
 * again on unbind. Creating the binding inside ButterKnife.bind must follow inflation, since each
 * lookup requires its view to be present and of the stated type. unbind nulls the target's fields
 * and its own reference, so it can run once per binding.
 */
package cn.obnotra.iov.app.photogallery;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.cstonline.peldeno3.R;

public final class PhotoPagerAdapter$PhotoViewFragment_ViewBinding implements Unbinder {
  private PhotoPagerAdapter.PhotoViewFragment target;

  @UiThread
  public PhotoPagerAdapter$PhotoViewFragment_ViewBinding(PhotoPagerAdapter.PhotoViewFragment target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the id is missing or the view
    // has another type.
    target.mFailView = Utils.findRequiredViewAsType(source, R.id.fail_view, "field 'mFailView'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mClickMaskView = Utils.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PhotoPagerAdapter.PhotoViewFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
  }
}
