/*
 * Looks up the circle name, permission label and avatar views in a list row and stores them in
 * CarCircleListAdapter.ButterknifeViewHolder; unbind nulls them again and throws if it is called
 * twice.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CarCircleListAdapter$ButterknifeViewHolder_ViewBinding implements Unbinder {
  private CarCircleListAdapter.ButterknifeViewHolder target;

  @UiThread
  public CarCircleListAdapter$ButterknifeViewHolder_ViewBinding(
      CarCircleListAdapter.ButterknifeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type; the quoted text names the
    // field in that error.
    target.mCircleNameTv = Utils.findRequiredViewAsType(source, R.id.circle_name_tv, "field 'mCircleNameTv'", TextView.class);
    target.mPermissionNameTv = Utils.findRequiredViewAsType(source, R.id.permission_name_tv, "field 'mPermissionNameTv'", TextView.class);
    target.mCircleImg = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mCircleImg'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCircleListAdapter.ButterknifeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleNameTv = null;
    target.mPermissionNameTv = null;
    target.mCircleImg = null;
  }
}
