/*
 * Connects NavigationActivity's annotated fields and click methods to the views of a layout. The
 * constructor looks up each id in source, assigns the activity's view fields, and installs a
 * DebouncingOnClickListener on every clickable view that calls the matching activity method. It
 * also keeps a reference to each clickable view so that unbind can later remove its listener.
 * unbind clears the activity's fields and every listener, and it can succeed only once.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  /**
   * There is one field for each clickable view. These are held only so that unbind can detach
   * their listeners.
   */
  private View nearLayoutView;
  private View nearBtnView;
  private View recordingBtnView;
  private View nearDetailCloseBtnView;
  private View backBtnView;
  private View gasStationLayoutView;
  private View parkLayoutView;
  private View deliciousFoodLayoutView;
  private View hotelLayoutView;
  private View bankLayoutView;
  private View teamSharePhoneLocationView;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // This convenience constructor searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field or method the view was needed for, so the error points to the right binding.
    target.mSearchEdt = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    // near_layout is both a field and a click target, so one lookup serves both and the view is
    // stored in three places.
    view = Utils.findRequiredView(source, R.id.near_layout, "field 'mNearDetailView' and method 'cancleNearView'");
    target.mNearDetailView = view;
    nearLayoutView = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable has
    // run, so a rapid double tap calls cancleNearView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleNearView();
      }
    });
    view = Utils.findRequiredView(source, R.id.near_btn, "field 'mNearBtn' and method 'onNearBtn'");
    target.mNearBtn = view;
    nearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearBtn();
      }
    });
    // From here on, each view is bound only to a method and has no activity field. It is stored
    // only in this binding.
    view = Utils.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
    recordingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.near_detail_close_btn, "method 'onNearDetailClose'");
    nearDetailCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearDetailClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_station_layout, "method 'toSearchGasStation'");
    gasStationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchGasStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.park_layout, "method 'toSearchPark'");
    parkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchPark();
      }
    });
    view = Utils.findRequiredView(source, R.id.delicious_food_layout, "method 'toSearchFood'");
    deliciousFoodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_layout, "method 'toSearchHotel'");
    hotelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchHotel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_layout, "method 'toSearchBank'");
    bankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
    teamSharePhoneLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // A second unbind finds target already set to null and fails here instead of dereferencing the
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other cleanup, so even a repeated call after a partial unbind
    // hits the guard above.
    this.target = null;

    target.mSearchEdt = null;
    target.mMapTrafficSwitchButton = null;
    target.mNearDetailView = null;
    target.mNearBtn = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the activity.
    nearLayoutView.setOnClickListener(null);
    nearLayoutView = null;
    nearBtnView.setOnClickListener(null);
    nearBtnView = null;
    recordingBtnView.setOnClickListener(null);
    recordingBtnView = null;
    nearDetailCloseBtnView.setOnClickListener(null);
    nearDetailCloseBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    gasStationLayoutView.setOnClickListener(null);
    gasStationLayoutView = null;
    parkLayoutView.setOnClickListener(null);
    parkLayoutView = null;
    deliciousFoodLayoutView.setOnClickListener(null);
    deliciousFoodLayoutView = null;
    hotelLayoutView.setOnClickListener(null);
    hotelLayoutView = null;
    bankLayoutView.setOnClickListener(null);
    bankLayoutView = null;
    teamSharePhoneLocationView.setOnClickListener(null);
    teamSharePhoneLocationView = null;
  }
}
