/*
 * Binds AlreadyMaintainActivity's three input views and its two click handlers to the layout, and
 * releases them on unbind. The constructor fails if any required id is missing. It assigns the
 * date label and the two edit fields, and attaches debounced listeners that call toInsureTime from
 * the maintenance date row and doSave from the header title. unbind clears the fields, detaches
 * both listeners and may be called only once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlreadyMaintainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private AlreadyMaintainActivity target;

  /**
   * These views are held only so unbind can remove their listeners.
   */
  private View view2131297367;

  private View view2131297660;

  @UiThread
  public AlreadyMaintainActivity_ViewBinding(AlreadyMaintainActivity target) {
    // Uses the window's decor view, so ids are searched across the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlreadyMaintainActivity_ViewBinding(final AlreadyMaintainActivity target, View source) {
    this.target = target;

    View view;
    target.mMaintainTimeTv = Utils.findRequiredViewAsType(source, R.id.events_maintain_time_tv, "field 'mMaintainTimeTv'", TextView.class);
    target.mMaintainMileageTv = Utils.findRequiredViewAsType(source, R.id.events_maintain_mileage_tv, "field 'mMaintainMileageTv'", EditText.class);
    target.mMaintainEdt = Utils.findRequiredViewAsType(source, R.id.events_maintain_content, "field 'mMaintainEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.events_maintain_time_layout, "method 'toInsureTime'");
    view2131297367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyMaintainActivity target = this.target;
    // Throws rather than clearing twice; target is nulled before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaintainTimeTv = null;
    target.mMaintainMileageTv = null;
    target.mMaintainEdt = null;

    view2131297367.setOnClickListener(null);
    view2131297367 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
