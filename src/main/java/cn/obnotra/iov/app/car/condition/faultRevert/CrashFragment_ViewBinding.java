/*
 * Assigns six views from the fragment's inflated layout to CrashFragment's fields and nulls them
 * again in unbind. It attaches no click listeners, so unbind only clears fields. unbind throws
 * IllegalStateException if called a second time.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CrashFragment_ViewBinding implements Unbinder {
  private CrashFragment target;

  @UiThread
  public CrashFragment_ViewBinding(CrashFragment target, View source) {
    this.target = target;

    // mBack is typed as a plain View, so no class check is made, but a missing id still throws.
    target.mBack = Utils.findRequiredView(source, R.id.lin_pager_bac, "field 'mBack'");
    target.mTime = Utils.findRequiredViewAsType(source, R.id.crash_text_time_up, "field 'mTime'", TextView.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.crash_text_speed_up, "field 'mSpeed'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.crash_text_tips, "field 'mTips'", TextView.class);
    // The last two lookups require RadioButton views. A layout using another widget class for
    // these ids fails here.
    target.mRTime = Utils.findRequiredViewAsType(source, R.id.crash_time_icon, "field 'mRTime'", RadioButton.class);
    target.mRSpeed = Utils.findRequiredViewAsType(source, R.id.crash_speed_icon, "field 'mRSpeed'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashFragment target = this.target;
    // Nulling this.target right after the check makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTime = null;
    target.mSpeed = null;
    target.mTips = null;
    target.mRTime = null;
    target.mRSpeed = null;
  }
}
