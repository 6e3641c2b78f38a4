/*
 * Binds and releases the views of a VHForCarUserInfo for ButterKnife: the constructor looks up
 * each bound id in the row view and writes the result into the holder's package-visible fields,
 * and unbind sets those fields back to null. Utils.findRequiredViewAsType throws if an id is
 * missing or has the wrong type, and its message names the quoted field, so the layout and the
 * field declarations must stay in step. Each binder can be unbound only once.
 */
package cn.obnotra.iov.app.discovery.carloopers;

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

public class VHForCarUserInfo_ViewBinding implements Unbinder {
  private VHForCarUserInfo target;

  @UiThread
  public VHForCarUserInfo_ViewBinding(VHForCarUserInfo target, View source) {
    // Keeps the holder so that unbind can clear the same fields later.
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'avatar'", CircularImage.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexImg'", ImageView.class);
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.icon_v, "field 'vipImg'", ImageView.class);
    target.carsLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'carsLayout'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'userLayout'", RelativeLayout.class);
    target.userIncompleteLayout = Utils.findRequiredViewAsType(source, R.id.user_incomplete_layout, "field 'userIncompleteLayout'", RelativeLayout.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.id_close_layout, "field 'closeBtn'", RelativeLayout.class);
    target.showMsgTv = Utils.findRequiredViewAsType(source, R.id.incomplete_percent_tv, "field 'showMsgTv'", TextView.class);
    // The two divider fields are plain Views, so only their presence is checked, not their type.
    target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForCarUserInfo target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binder stops referencing the holder.
    this.target = null;

    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.mGradesImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userLayout = null;
    target.userIncompleteLayout = null;
    target.closeBtn = null;
    target.showMsgTv = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}
