/*
 * Binds views in a SetCarEventsActivity's window to the activity's fields and sends taps on seven
 * views to its handler methods. It also undoes all of this on unbind. The constructor looks up
 * each view under the given root and fails at once if one is missing or has the wrong type. It
 * keeps each clickable view in a private field so that unbind can detach its listener later.
 * unbind is single-use, because target is cleared first and a second call throws.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SetCarEventsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Once unbind sets it to null, the null serves as the
   * "already cleared" marker.
   */
  private SetCarEventsActivity target;

  /**
   * These clickable views are never written into the activity. They are held here only so that
   * unbind can remove their listeners.
   */
  private View maintainIntervalLayout;
  private View totalMileageLayout;
  private View lastMaintainLayout;
  private View registerTimeLayout;
  private View firstInsureLayout;
  private View tipsView;
  private View saveView;

  @UiThread
  public SetCarEventsActivity_ViewBinding(SetCarEventsActivity target) {
    // Searches from the window's decor view, so any id anywhere in the activity's window can be
    // resolved, not only ids inside its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCarEventsActivity_ViewBinding(final SetCarEventsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted string names the field in that error message.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.events_set_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.events_set_data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mFirstTimeInsureTimeTv = Utils.findRequiredViewAsType(source, R.id.events_set_first_insure_tv, "field 'mFirstTimeInsureTimeTv'", TextView.class);
    target.mTotalMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_total_mileage_tv, "field 'mTotalMileageText'", TextView.class);
    target.mMaintainMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_maintain_interval_tv, "field 'mMaintainMileageText'", TextView.class);
    target.mLastMaintainMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_last_maintain_tv, "field 'mLastMaintainMileageText'", TextView.class);
    target.mRegisterTimeTv = Utils.findRequiredViewAsType(source, R.id.events_set_register_time_tv, "field 'mRegisterTimeTv'", TextView.class);
    // view is a scratch variable reused for each lookup. Each result is stored in its own field
    // before its listener is attached, because the listener itself keeps no reference to the view.
    view = Utils.findRequiredView(source, R.id.events_set_maintain_interval_layout, "method 'setIntervalMileage'");
    maintainIntervalLayout = view;
    // DebouncingOnClickListener suppresses further clicks until the main thread's next loop pass,
    // so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntervalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_total_mileage_layout, "method 'setTotalMileage'");
    totalMileageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTotalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_last_maintain_layout, "method 'setLastMileage'");
    lastMaintainLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLastMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_register_time_layout, "method 'toRegisterTime'");
    registerTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_first_insure_layout, "method 'toInsureTime'");
    firstInsureLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips, "method 'goToTips'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips();
      }
    });
    // Save is bound to the header's right title view, not to a view inside the form's layouts.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    saveView = view;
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
    // Copies target to a local so this.target can be nulled before any other work. Any repeat call
    // then hits the guard instead of clearing fields twice.
    SetCarEventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases the views it was holding. After unbind these fields
    // must not be used.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mFirstTimeInsureTimeTv = null;
    target.mTotalMileageText = null;
    target.mMaintainMileageText = null;
    target.mLastMaintainMileageText = null;
    target.mRegisterTimeTv = null;

    // Each listener is removed before the reference is dropped. The anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from its views.
    maintainIntervalLayout.setOnClickListener(null);
    maintainIntervalLayout = null;
    totalMileageLayout.setOnClickListener(null);
    totalMileageLayout = null;
    lastMaintainLayout.setOnClickListener(null);
    lastMaintainLayout = null;
    registerTimeLayout.setOnClickListener(null);
    registerTimeLayout = null;
    firstInsureLayout.setOnClickListener(null);
    firstInsureLayout = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
