/*
 * Connects a MapLocationActivity's views and click handlers from a root view, and releases them in
 * unbind. The constructor looks up four views by id, stores two of them on the activity, and
 * attaches debounced click listeners from three views to activity methods. Those three views are
 * also kept in this object so that unbind can detach their listeners later. A binding can be
 * unbound only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  private View view2131298199;

  private View view2131298193;

  private View view2131297660;

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = Utils.castView(view, R.id.map_location_navigation_btn, "field 'mCarLocationBtn'", ImageButton.class);
    // Kept so that unbind can remove this view's listener.
    view2131298199 = view;
    // The debounced listener screens out repeated rapid clicks before it calls the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForCar();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view2131298193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'quoteCarPosition'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteCarPosition();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLocationActivity target = this.target;
    // Nulling target first makes a second unbind fail at this check instead of running again over
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarLocationBtn = null;
    target.mRootView = null;

    // Removing the listeners drops the anonymous classes' references to the activity they
    // captured.
    view2131298199.setOnClickListener(null);
    view2131298199 = null;
    view2131298193.setOnClickListener(null);
    view2131298193 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
