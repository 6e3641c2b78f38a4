/*
 * Binds the views of a car home screen to the fields of UserCarHomeActivity and routes clicks on
 * twelve views to its methods, using Butter Knife helpers. The constructor looks up each view by
 * resource id in a source view, checks its type, stores it in the activity and, for clickable
 * views, attaches a debouncing click listener and keeps the view in a field of this binder. unbind
 * later walks the same views in reverse roles, clearing activity fields, detaching listeners and
 * dropping the kept views. The constructor must run once before unbind, and unbind may run only
 * once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

/**
 * Holds the bound activity plus one reference per clickable view, because those references are
 * what unbind needs to detach listeners later.
 */
public class UserCarHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private UserCarHomeActivity target;

  /**
   * Each of the twelve fields below holds a view that got a click listener, including views such
   * as the header title that have no matching activity field.
   */
  private View carPositionBtnView;
  private View userCarHomePicVView;
  private View carHomeCarHeaderImgView;
  private View carHomeInformLayoutView;
  private View carHomeBreakruleLayoutView;
  private View sendBtnView;
  private View headerRightTitleView;
  private View userPositionBtnView;
  private View carHomeCircleLayoutView;
  private View carHomeOpenMapView;
  private View carHomeAccountLayoutView;
  private View carConditionLayoutView;

  @UiThread
  public UserCarHomeActivity_ViewBinding(UserCarHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCarHomeActivity_ViewBinding(final UserCarHomeActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view untyped first, so the same instance can both be cast into the activity field
    // and receive a click listener.
    view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'toCarCenter'");
    // castView checks the view against CheckBox and fails with the given description if the layout
    // uses another type.
    target.mCarPositionBtn = Utils.castView(view, R.id.car_position_btn, "field 'mCarPositionBtn'", CheckBox.class);
    // Kept only so unbind can remove the listener set below; the activity field alone is cleared
    // before listeners are removed.
    carPositionBtnView = view;
    // The debouncing listener drops clicks that arrive before a pending re-enable runs, so a quick
    // double tap calls toCarCenter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarCenter();
      }
    });
    // Plain views that need no click handling are found and cast in one call and are not kept in
    // binder fields.
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    target.mMapFunLayout = Utils.findRequiredViewAsType(source, R.id.map_fun_layout, "field 'mMapFunLayout'", LinearLayout.class);
    // The picture view and the header image below are both CircularImage but lead to different
    // handlers, showDetail and toCarCondition.
    view = Utils.findRequiredView(source, R.id.user_car_home_pic_v, "field 'mUserCarHomePicV' and method 'showDetail'");
    target.mUserCarHomePicV = Utils.castView(view, R.id.user_car_home_pic_v, "field 'mUserCarHomePicV'", CircularImage.class);
    userCarHomePicVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_home_car_header_img, "field 'mUserCarHomeHeaderImg' and method 'toCarCondition'");
    target.mUserCarHomeHeaderImg = Utils.castView(view, R.id.car_home_car_header_img, "field 'mUserCarHomeHeaderImg'", CircularImage.class);
    carHomeCarHeaderImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarCondition();
      }
    });
    target.mCarHomeStatusCb = Utils.findRequiredViewAsType(source, R.id.car_home_status_cb, "field 'mCarHomeStatusCb'", CheckBox.class);
    target.mCarHomeMapStatusCb = Utils.findRequiredViewAsType(source, R.id.car_home_map_status_cb, "field 'mCarHomeMapStatusCb'", CheckBox.class);
    target.mNavigateModeLayout = Utils.findRequiredViewAsType(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'", RelativeLayout.class);
    target.mCarHomeCarPlateTv = Utils.findRequiredViewAsType(source, R.id.user_car_home_car_plate_tv, "field 'mCarHomeCarPlateTv'", TextView.class);
    target.mCarHomeMapMainLayout = Utils.findRequiredViewAsType(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ParallaxScrollView.class);
    target.mCarHomeUnbindLayout = Utils.findRequiredViewAsType(source, R.id.car_home_unbind_layout, "field 'mCarHomeUnbindLayout'", RelativeLayout.class);
    target.mCarHomeCarAddressLayout = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'", LinearLayout.class);
    target.mCarHomeCarAddressText = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'", TextView.class);
    target.mCarHomePlateText = Utils.findRequiredViewAsType(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'", TextView.class);
    target.mCarHomeInformTv = Utils.findRequiredViewAsType(source, R.id.car_home_inform_text, "field 'mCarHomeInformTv'", TextView.class);
    // The inform layout is both stored as mCarHomeInformLl and made clickable, while its text
    // child at the line above is bound without a listener.
    view = Utils.findRequiredView(source, R.id.car_home_inform_layout, "field 'mCarHomeInformLl' and method 'toCarInform'");
    target.mCarHomeInformLl = Utils.castView(view, R.id.car_home_inform_layout, "field 'mCarHomeInformLl'", LinearLayout.class);
    carHomeInformLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarInform();
      }
    });
    target.mCarHomeNextMaintainMileText = Utils.findRequiredViewAsType(source, R.id.car_home_next_maintain_mile_text, "field 'mCarHomeNextMaintainMileText'", TextView.class);
    target.mCarHomeHfuel = Utils.findRequiredViewAsType(source, R.id.car_home_hfuel_text, "field 'mCarHomeHfuel'", TextView.class);
    target.mCarHomeBreakruleTv = Utils.findRequiredViewAsType(source, R.id.car_home_breakrule_text, "field 'mCarHomeBreakruleTv'", TextView.class);
    target.mCarConditionTv = Utils.findRequiredViewAsType(source, R.id.car_condition_text, "field 'mCarConditionTv'", TextView.class);
    // Same pattern as the inform layout: the container takes the click and routes it to
    // toBreakRule.
    view = Utils.findRequiredView(source, R.id.car_home_breakrule_layout, "field 'mCarHomeBreakruleLl' and method 'toBreakRule'");
    target.mCarHomeBreakruleLl = Utils.castView(view, R.id.car_home_breakrule_layout, "field 'mCarHomeBreakruleLl'", LinearLayout.class);
    carHomeBreakruleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBreakRule();
      }
    });
    target.mCarHomeTrackLayout = Utils.findRequiredViewAsType(source, R.id.car_home_track_layout, "field 'mCarHomeTrackLayout'", LinearLayout.class);
    // The send button is a WithImageButton; the cast fails at bind time if the layout declares
    // another type.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'toCarChat'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", WithImageButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarChat();
      }
    });
    target.mCarHomeMainLayout = Utils.findRequiredViewAsType(source, R.id.car_home_main_layout, "field 'mCarHomeMainLayout'", FrameLayout.class);
    target.mCarHomeDataLayout = Utils.findRequiredViewAsType(source, R.id.car_home_data_layout, "field 'mCarHomeDataLayout'", LinearLayout.class);
    // Two separate image views with near-identical ids are bound; the trailing 1 marks a distinct
    // id, not a copy.
    target.mCommonCarDeviceTypeEnterprise1 = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'", ImageView.class);
    target.mCommonCarDeviceTypeEnterprise = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'", ImageView.class);
    // This view and the five after it get only a click handler, so no cast or type check is made
    // and the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'toSetting'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_position_btn, "method 'toUserCenter'");
    userPositionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserCenter();
      }
    });
    // The description string quotes the handler name exactly as the activity declares it,
    // toCarCirle, and the listener below calls that method.
    view = Utils.findRequiredView(source, R.id.car_home_circle_layout, "method 'toCarCirle'");
    carHomeCircleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarCirle();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_home_open_map, "method 'doOpenMap'");
    carHomeOpenMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOpenMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_home_account_layout, "method 'toAccount'");
    carHomeAccountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccount();
      }
    });
    // Last binding; a separate car condition entry from the header image, calling
    // toNewCarCondition rather than toCarCondition.
    view = Utils.findRequiredView(source, R.id.car_condition_layout, "method 'toNewCarCondition'");
    carConditionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNewCarCondition();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarHomeActivity target = this.target;
    // A second unbind finds target already null and throws, rather than touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so an exception partway through still marks the bindings as
    // gone.
    this.target = null;

    // Nulling the activity fields keeps the activity from holding views after unbind; any later
    // use of these fields in the activity must handle null.
    target.mCarPositionBtn = null;
    target.mMapTrafficSwitchButton = null;
    target.mMapFunLayout = null;
    target.mUserCarHomePicV = null;
    target.mUserCarHomeHeaderImg = null;
    target.mCarHomeStatusCb = null;
    target.mCarHomeMapStatusCb = null;
    target.mNavigateModeLayout = null;
    target.mCarHomeCarPlateTv = null;
    target.mCarHomeMapMainLayout = null;
    target.mScrollView = null;
    target.mCarHomeUnbindLayout = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mCarHomePlateText = null;
    target.mCarHomeInformTv = null;
    target.mCarHomeInformLl = null;
    target.mCarHomeNextMaintainMileText = null;
    target.mCarHomeHfuel = null;
    target.mCarHomeBreakruleTv = null;
    target.mCarConditionTv = null;
    target.mCarHomeBreakruleLl = null;
    target.mCarHomeTrackLayout = null;
    target.mSendBtn = null;
    target.mCarHomeMainLayout = null;
    target.mCarHomeDataLayout = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCommonCarDeviceTypeEnterprise = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, which captured target.
    carPositionBtnView.setOnClickListener(null);
    carPositionBtnView = null;
    userCarHomePicVView.setOnClickListener(null);
    userCarHomePicVView = null;
    carHomeCarHeaderImgView.setOnClickListener(null);
    carHomeCarHeaderImgView = null;
    carHomeInformLayoutView.setOnClickListener(null);
    carHomeInformLayoutView = null;
    carHomeBreakruleLayoutView.setOnClickListener(null);
    carHomeBreakruleLayoutView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
    userPositionBtnView.setOnClickListener(null);
    userPositionBtnView = null;
    carHomeCircleLayoutView.setOnClickListener(null);
    carHomeCircleLayoutView = null;
    carHomeOpenMapView.setOnClickListener(null);
    carHomeOpenMapView = null;
    carHomeAccountLayoutView.setOnClickListener(null);
    carHomeAccountLayoutView = null;
    carConditionLayoutView.setOnClickListener(null);
    // After this every binder field is null, so the binder holds no views and no activity.
    carConditionLayoutView = null;
  }
}
