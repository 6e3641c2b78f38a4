/*
 * Connects the seven view fields of AddGroupCarHolder to views found under the row's item view,
 * and unbind clears them again. It sets up no click handlers, because the holder installs its own
 * row listener in setView.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class AddGroupCarHolder_ViewBinding implements Unbinder {
  private AddGroupCarHolder target;

  @UiThread
  public AddGroupCarHolder_ViewBinding(AddGroupCarHolder target, View source) {
    this.target = target;

    // Each required lookup fails at once if the row layout lacks the id or the view has another
    // type. An error here therefore points to a mismatch between layout and holder.
    target.mTopLineView = Utils.findRequiredViewAsType(source, R.id.list_top_line_long, "field 'mTopLineView'", RelativeLayout.class);
    target.mPublicCarIcon = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mPublicCarIcon'", ImageView.class);
    target.mSwitchGroupCarIcon = Utils.findRequiredViewAsType(source, R.id.switch_group_car_icon, "field 'mSwitchGroupCarIcon'", ImageView.class);
    target.mAddHintView = Utils.findRequiredViewAsType(source, R.id.add_car_hint_tv, "field 'mAddHintView'", TextView.class);
    target.mItemView = Utils.findRequiredViewAsType(source, R.id.add_car_list_item, "field 'mItemView'", LinearLayout.class);
    target.mCarAvatar = Utils.findRequiredViewAsType(source, R.id.common_car_avatar, "field 'mCarAvatar'", CircularImage.class);
    target.mCarName = Utils.findRequiredViewAsType(source, R.id.car_plate_num, "field 'mCarName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupCarHolder target = this.target;
    // unbind may be called only once. The target is detached before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder stop referencing the row's views once it is unbound.
    target.mTopLineView = null;
    target.mPublicCarIcon = null;
    target.mSwitchGroupCarIcon = null;
    target.mAddHintView = null;
    target.mItemView = null;
    target.mCarAvatar = null;
    target.mCarName = null;
  }
}
