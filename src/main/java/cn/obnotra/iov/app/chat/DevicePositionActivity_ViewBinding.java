/*
 * Connects a DevicePositionActivity to its layout. It assigns the pos_tv text view to mPlaceTv and
 * sends debounced taps on the header's right title to setSharelBtn. unbind clears both and throws
 * if called twice.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DevicePositionActivity_ViewBinding implements Unbinder {
  private DevicePositionActivity target;

  private View headerRightTitleView;

  @UiThread
  public DevicePositionActivity_ViewBinding(DevicePositionActivity target) {
    // Views are looked up in the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePositionActivity_ViewBinding(final DevicePositionActivity target, View source) {
    this.target = target;

    View view;
    target.mPlaceTv = Utils.findRequiredViewAsType(source, R.id.pos_tv, "field 'mPlaceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setSharelBtn'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSharelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaceTv = null;

    // Dropping the listener stops the header view from keeping the activity reachable.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
