/*
 * Binds the four view fields of a CarMsgSetHolder from its item view and clears them again in
 * unbind. It sets no click handlers, so the container's listener comes from setView alone.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class CarMsgSetHolder_ViewBinding implements Unbinder {
  private CarMsgSetHolder target;

  @UiThread
  public CarMsgSetHolder_ViewBinding(CarMsgSetHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout mismatch fails as soon as the holder is created.
    target.mCarAvatar = Utils.findRequiredViewAsType(source, R.id.common_car_avatar, "field 'mCarAvatar'", CircularImage.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.car_plate_num, "field 'mTextView'", TextView.class);
    target.mCarMsgLinear = Utils.findRequiredViewAsType(source, R.id.car_msg_linear, "field 'mCarMsgLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMsgSetHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarAvatar = null;
    target.mImageView = null;
    target.mTextView = null;
    target.mCarMsgLinear = null;
  }
}
