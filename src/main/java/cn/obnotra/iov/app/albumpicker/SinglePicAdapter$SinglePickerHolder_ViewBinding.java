/*
 * Connects a SinglePickerHolder to its item layout. The constructor looks up the required image
 * view inside the item view and stores it on the holder, and unbind clears both the holder
 * reference and that field.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SinglePicAdapter$SinglePickerHolder_ViewBinding implements Unbinder {
  private SinglePicAdapter.SinglePickerHolder target;

  @UiThread
  public SinglePicAdapter$SinglePickerHolder_ViewBinding(SinglePicAdapter.SinglePickerHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.singlephoto_wall_item_photo, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePicAdapter.SinglePickerHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
