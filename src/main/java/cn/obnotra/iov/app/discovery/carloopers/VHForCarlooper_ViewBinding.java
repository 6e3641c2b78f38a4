/*
 * Binds and releases the views of a VHForCarlooper for ButterKnife: the constructor looks up each
 * bound id in the row view and stores the result in the holder's fields, and unbind sets those
 * fields back to null. A missing id or a view of the wrong type makes Utils.findRequiredViewAsType
 * throw with the quoted field name, so the layout must supply every view the holder declares. Each
 * binder can be unbound only once.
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

public class VHForCarlooper_ViewBinding implements Unbinder {
  private VHForCarlooper target;

  @UiThread
  public VHForCarlooper_ViewBinding(VHForCarlooper target, View source) {
    // Kept so that unbind can clear this same holder's fields later.
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'avatar'", CircularImage.class);
    target.timeTv = Utils.findRequiredViewAsType(source, android.support.v4.R.id.time, "field 'timeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexImg'", ImageView.class);
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.icon_v, "field 'vipImg'", ImageView.class);
    target.carsLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'carsLayout'", LinearLayout.class);
    target.userinfoLayout = Utils.findRequiredViewAsType(source, R.id.id_userinfo_layout, "field 'userinfoLayout'", RelativeLayout.class);
    target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", LinearLayout.class);
    // The dividers are plain Views, so only their presence is required.
    target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForCarlooper target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binder stops referencing the holder.
    this.target = null;

    target.avatar = null;
    target.timeTv = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.mGradesImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userinfoLayout = null;
    target.labelLayout = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}
