/*
 * Assigns the five view fields of an IntroCustomTopHolder from the item layout and nulls them in
 * unbind. Each lookup is required, so a layout missing one of these ids, or holding a view of
 * another type, fails during construction with the quoted field name in the error.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroCustomTopHolder_ViewBinding implements Unbinder {
  private IntroCustomTopHolder target;

  @UiThread
  public IntroCustomTopHolder_ViewBinding(IntroCustomTopHolder target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.activity_cover_iv, "field 'coverIv'", ImageView.class);
    target.activityNameTv = Utils.findRequiredViewAsType(source, R.id.activity_name_tv, "field 'activityNameTv'", TextView.class);
    target.activityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'activityTimeTv'", TextView.class);
    target.activityOrganizer = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'activityOrganizer'", TextView.class);
    // The info layout is looked up as a plain View with no type check, which matches the field's
    // View type.
    target.mActivityInfoLayout = Utils.findRequiredView(source, R.id.activity_info_layout, "field 'mActivityInfoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroCustomTopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes unbind single-use, so a second call reaches the guard and
    // throws.
    this.target = null;

    target.coverIv = null;
    target.activityNameTv = null;
    target.activityTimeTv = null;
    target.activityOrganizer = null;
    target.mActivityInfoLayout = null;
  }
}
