/*
 * Generated ButterKnife binding that looks up the destination row's three TextViews by id and
 * stores them in VHForDestination's fields. findRequiredViewAsType throws when a view is missing
 * or has another type. unbind clears the fields again.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the three views of the destination row. Every lookup is required.
 */
public class VHForDestination_ViewBinding implements Unbinder {
  private VHForDestination target;

  @UiThread
  public VHForDestination_ViewBinding(VHForDestination target, View source) {
    this.target = target;

    target.mDestinationTv = Utils.findRequiredViewAsType(source, R.id.destination_tv, "field 'mDestinationTv'", TextView.class);
    target.mAddPathLocation = Utils.findRequiredViewAsType(source, R.id.add_path_location_tv, "field 'mAddPathLocation'", TextView.class);
    target.mClearAllTv = Utils.findRequiredViewAsType(source, R.id.clear_all_tv, "field 'mClearAllTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDestination target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDestinationTv = null;
    target.mAddPathLocation = null;
    target.mClearAllTv = null;
  }
}
