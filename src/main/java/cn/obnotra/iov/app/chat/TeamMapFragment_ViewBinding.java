/*
 * Connects the team map fragment's widgets to its fields and click handlers under a root view the
 * caller supplies, and reverses that in unbind. The constructor resolves each id under source.
 * Some widgets, such as the chronometer, the people-count text and the traffic switch, only fill
 * fields; the rest also get a debounced listener that calls one fragment method. Views with
 * listeners are kept here so unbind can detach them, including the four the fragment keeps no
 * field for. Each instance can be unbound only once; a second unbind throws.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class TeamMapFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the guard in unbind checks it to reject a repeat call.
   */
  private TeamMapFragment target;

  private View switchBtnView;

  private View navBtnView;

  private View locationWithHeaderView;

  private View destinationView;

  private View backChatView;

  private View joinNumView;

  private View locationView;

  private View selectTimeView;

  /**
   * A missing id or a widget of the wrong type makes the lookup throw IllegalStateException with
   * the quoted description, so the layout must contain every id used here with a matching widget
   * type.
   */
  @UiThread
  public TeamMapFragment_ViewBinding(final TeamMapFragment target, View source) {
    this.target = target;

    target.mLinAboveMap = Utils.findRequiredViewAsType(source, R.id.lin_above_map, "field 'mLinAboveMap'", LinearLayout.class);
    View view;
    // A single lookup supplies both the SwitchShowView field and the click target, which is why
    // the description names the field and the method together.
    view = Utils.findRequiredView(source, R.id.team_switch_btn, "field 'mSwitchShowView' and method 'setSwitchPersonOrCar'");
    target.mSwitchShowView = Utils.castView(view, R.id.team_switch_btn, "field 'mSwitchShowView'", SwitchShowView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitchPersonOrCar();
      }
    });
    // Field-only bindings like this one get no listener, so unbind just nulls the fragment field.
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", CountdownChronometer.class);
    view = Utils.findRequiredView(source, R.id.team_back_nav_btn, "field 'mNavBtn' and method 'setNavBtn'");
    target.mNavBtn = Utils.castView(view, R.id.team_back_nav_btn, "field 'mNavBtn'", ImageButton.class);
    navBtnView = view;
    // The debounced listener ignores a second tap until the main thread re-enables clicks, so a
    // quick double tap calls setNavBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNavBtn();
      }
    });
    target.mMapPeopleNum = Utils.findRequiredViewAsType(source, R.id.team_share_people_number, "field 'mMapPeopleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.team_person_header_location, "field 'mLocationWithHeader' and method 'locationWithHeader'");
    target.mLocationWithHeader = Utils.castView(view, R.id.team_person_header_location, "field 'mLocationWithHeader'", ImageView.class);
    locationWithHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationWithHeader();
      }
    });
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    view = Utils.findRequiredView(source, R.id.destination_iv, "field 'mDestinationBtn' and method 'setDestination'");
    target.mDestinationBtn = Utils.castView(view, R.id.destination_iv, "field 'mDestinationBtn'", ImageView.class);
    destinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDestination();
      }
    });
    // The last four widgets are click targets only: the description names just the method, and the
    // View field in this class is the only reference held for each.
    view = Utils.findRequiredView(source, R.id.back_chat_icon, "method 'goBackChat'");
    backChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_person_num, "method 'lookJoinNum'");
    joinNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookJoinNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_time, "method 'setSelectTime'");
    selectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectTime();
      }
    });
  }

  /**
   * Clears this.target first, so a repeated call hits the null check and throws. It then nulls the
   * eight fragment fields and removes the eight listeners set in the constructor, so the detached
   * view tree and the fragment stop referencing each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeamMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinAboveMap = null;
    target.mSwitchShowView = null;
    target.mChronometer = null;
    target.mNavBtn = null;
    target.mMapPeopleNum = null;
    target.mLocationWithHeader = null;
    target.mMapTrafficSwitchButton = null;
    target.mDestinationBtn = null;

    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    navBtnView.setOnClickListener(null);
    navBtnView = null;
    locationWithHeaderView.setOnClickListener(null);
    locationWithHeaderView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    backChatView.setOnClickListener(null);
    backChatView = null;
    joinNumView.setOnClickListener(null);
    joinNumView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    selectTimeView.setOnClickListener(null);
    selectTimeView = null;
  }
}
