/*
 * Fills PhotoViewFragment's four view fields from its inflated root. It fails if any view is
 * missing or if photo_view is not a PhotoView. unbind nulls the fields again.
 */
package cn.obnotra.iov.app.chat.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public final class ViewChatPhotosPagerAdapter$PhotoViewFragment_ViewBinding implements Unbinder {
  private ViewChatPhotosPagerAdapter.PhotoViewFragment target;

  @UiThread
  public ViewChatPhotosPagerAdapter$PhotoViewFragment_ViewBinding(ViewChatPhotosPagerAdapter.PhotoViewFragment target,
      View source) {
    this.target = target;

    target.mFailView = Utils.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mClickMaskView = Utils.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    ViewChatPhotosPagerAdapter.PhotoViewFragment target = this.target;
    // Throws if unbind is called more than once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
  }
}
