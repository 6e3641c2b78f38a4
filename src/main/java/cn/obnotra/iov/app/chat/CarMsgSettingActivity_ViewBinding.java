/*
 * Connects CarMsgSettingActivity to its layout by finding the required message ListView by id and
 * storing it in the activity's field; unbind clears that field and may be called only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarMsgSettingActivity_ViewBinding implements Unbinder {
  private CarMsgSettingActivity target;

  @UiThread
  public CarMsgSettingActivity_ViewBinding(CarMsgSettingActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMsgSettingActivity_ViewBinding(CarMsgSettingActivity target, View source) {
    this.target = target;

    target.mMessageConfigLv = Utils.findRequiredViewAsType(source, R.id.message_config_lv, "field 'mMessageConfigLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMsgSettingActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageConfigLv = null;
  }
}
