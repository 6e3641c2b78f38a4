/*
 * Connects ParkingMainActivity to its layout. The constructor finds the four required views under
 * the source view, stores them in the activity's fields and gives both tab buttons debounced
 * listeners that call setListBtn or setMapBtn. unbind clears those fields and listeners and can
 * run only once.
 */
package cn.obnotra.iov.app.home.parking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ParkingMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ParkingMainActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View listBtnView;
  private View mapBtnView;

  @UiThread
  public ParkingMainActivity_ViewBinding(ParkingMainActivity target) {
    // With no source given, the views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingMainActivity_ViewBinding(final ParkingMainActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the view is missing or of another type, so a layout without these ids
    // fails here.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.parking_fragment_container, "field 'mDataLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.parking_list_btn, "field 'mListBtn' and method 'setListBtn'");
    target.mListBtn = Utils.castView(view, R.id.parking_list_btn, "field 'mListBtn'", RadioButton.class);
    listBtnView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has
    // finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setListBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.parking_map_btn, "field 'mMapBtn' and method 'setMapBtn'");
    target.mMapBtn = Utils.castView(view, R.id.parking_map_btn, "field 'mMapBtn'", RadioButton.class);
    mapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMapBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingMainActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListBtn = null;
    target.mMapBtn = null;

    listBtnView.setOnClickListener(null);
    listBtnView = null;
    mapBtnView.setOnClickListener(null);
    mapBtnView = null;
  }
}
