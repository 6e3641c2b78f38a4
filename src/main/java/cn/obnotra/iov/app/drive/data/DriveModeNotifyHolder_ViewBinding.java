/*
 * Looks up the four notification views by id inside the given view and assigns them to
 * DriveModeNotifyHolder's fields, and unbind() clears them. Create it with the banner root as
 * source, and call unbind() only once.
 */
package cn.obnotra.iov.app.drive.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DriveModeNotifyHolder_ViewBinding implements Unbinder {
  private DriveModeNotifyHolder target;

  @UiThread
  public DriveModeNotifyHolder_ViewBinding(DriveModeNotifyHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, naming the field in the message.
    target.mNotifyIv = Utils.findRequiredViewAsType(source, R.id.notify_iv, "field 'mNotifyIv'", ImageView.class);
    target.mNotifyAppNameTv = Utils.findRequiredViewAsType(source, R.id.notify_app_name_tv, "field 'mNotifyAppNameTv'", TextView.class);
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.notify_time_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mNotifyMessageTv = Utils.findRequiredViewAsType(source, R.id.notify_message_tv, "field 'mNotifyMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveModeNotifyHolder target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotifyIv = null;
    target.mNotifyAppNameTv = null;
    target.mNotifyTimeTv = null;
    target.mNotifyMessageTv = null;
  }
}
