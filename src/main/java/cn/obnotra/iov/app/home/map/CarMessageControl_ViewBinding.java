/*
 * Connects a CarMessageControl to a view tree: each id is looked up under source, checked against
 * the expected view type and stored in the target's field, and the three clickable views get
 * listeners that forward to goMsgButton, openMsgButton and closeMsgButton. unbind undoes this,
 * clearing the target's fields and the listeners and allowing only one call.
 */
package cn.obnotra.iov.app.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class CarMessageControl_ViewBinding implements Unbinder {
  private CarMessageControl target;

  /**
   * The clickable views are kept in these fields so unbind can detach their listeners after the
   * target's own fields are nulled.
   */
  private View view2131297713;

  private View view2131297708;

  private View view2131297709;

  @UiThread
  public CarMessageControl_ViewBinding(final CarMessageControl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.home_map_msg_lin, "field 'mLayout' and method 'goMsgButton'");
    target.mLayout = view;
    view2131297713 = view;
    // The debouncing listener drops a click that comes before the previous click has been
    // released, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMsgButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_map_msg_button, "field 'mButton' and method 'openMsgButton'");
    target.mButton = Utils.castView(view, R.id.home_map_msg_button, "field 'mButton'", Button.class);
    view2131297708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMsgButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_map_msg_close_button, "field 'mCloseButton' and method 'closeMsgButton'");
    target.mCloseButton = Utils.castView(view, R.id.home_map_msg_close_button, "field 'mCloseButton'", ImageButton.class);
    view2131297709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMsgButton();
      }
    });
    target.mCountIcon = Utils.findRequiredViewAsType(source, R.id.home_map_msg_count, "field 'mCountIcon'", CountIcon.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.home_map_msg_dot_alert, "field 'mDot'", SmallDotView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.home_map_msg_content, "field 'mContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.home_map_msg_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMessageControl target = this.target;
    // A second unbind call fails here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mButton = null;
    target.mCloseButton = null;
    target.mCountIcon = null;
    target.mDot = null;
    target.mContent = null;
    target.mTime = null;

    // Removing the listeners stops the views from holding a reference to the target after
    // unbinding.
    view2131297713.setOnClickListener(null);
    view2131297713 = null;
    view2131297708.setOnClickListener(null);
    view2131297708 = null;
    view2131297709.setOnClickListener(null);
    view2131297709 = null;
  }
}
