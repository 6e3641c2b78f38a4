/*
 * Connects ShareSelectTimeActivity's three view fields and its confirm-button click to views found
 * by id, and undoes this in unbind. The one-argument constructor searches the window's decor view.
 * Each lookup fails at once if the id is missing or has the wrong type. The click is routed
 * through DebouncingOnClickListener, which drops rapid repeated taps so the request starts once.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.peldeno3.R;

public class ShareSelectTimeActivity_ViewBinding implements Unbinder {
  private ShareSelectTimeActivity target;

  private View confirmButton;

  @UiThread
  public ShareSelectTimeActivity_ViewBinding(ShareSelectTimeActivity target) {
    // Requires the content view to be set already, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareSelectTimeActivity_ViewBinding(final ShareSelectTimeActivity target, View source) {
    this.target = target;

    View view;
    target.mTimeSelector = Utils.findRequiredViewAsType(source, R.id.time_selector, "field 'mTimeSelector'", CircularTimeSelector.class);
    target.mTimeStopShare = Utils.findRequiredViewAsType(source, R.id.stop_time, "field 'mTimeStopShare'", TextView.class);
    target.mTimeValue = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'mTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.team_time_select_confirm_btn, "method 'setConfirmBtn'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmBtn();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShareSelectTimeActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeSelector = null;
    target.mTimeStopShare = null;
    target.mTimeValue = null;

    // Removing the listener drops the reference to the activity held by the anonymous click
    // handler.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
