/*
 * Binds GroupCarMsgSettingActivity's car list and main layout by id and routes debounced clicks on
 * the header's right title to AddCar. unbind undoes this exactly once: it clears the fields and
 * removes the click listener.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupCarMsgSettingActivity_ViewBinding implements Unbinder {
  private GroupCarMsgSettingActivity target;

  /**
   * Kept so unbind can remove the header title's click listener.
   */
  private View view2131297660;

  @UiThread
  public GroupCarMsgSettingActivity_ViewBinding(GroupCarMsgSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCarMsgSettingActivity_ViewBinding(final GroupCarMsgSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_msg_setting_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    // Only a click method is bound here, so no view field is assigned for the header title.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'AddCar'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCarMsgSettingActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMainLayout = null;

    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
