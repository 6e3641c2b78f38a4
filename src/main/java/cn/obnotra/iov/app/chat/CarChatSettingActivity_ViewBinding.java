/*
 * Connects CarChatSettingActivity to its layout: the constructor finds each required view by id,
 * stores typed views in the activity's fields, and attaches debouncing click listeners that call
 * the activity's three click handlers. The clickable views are also kept here so that unbind can
 * remove their listeners. unbind clears the fields and listeners and may be called only once per
 * binding.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class CarChatSettingActivity_ViewBinding implements Unbinder {
  private CarChatSettingActivity target;

  private View newsNotificationView;

  private View carLayoutView;

  private View clearChatRecordLayoutView;

  @UiThread
  public CarChatSettingActivity_ViewBinding(CarChatSettingActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarChatSettingActivity_ViewBinding(final CarChatSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the quoted text names the field
    // in that error.
    target.mCarHeadIcon = Utils.findRequiredViewAsType(source, R.id.car_head_icon, "field 'mCarHeadIcon'", CircularImage.class);
    target.mCommonCarDeviceTypeEnterprise = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'", ImageView.class);
    target.mCarDialayName = Utils.findRequiredViewAsType(source, R.id.car_display_name, "field 'mCarDialayName'", TextView.class);
    target.mCarPlateText = Utils.findRequiredViewAsType(source, R.id.car_plate_text, "field 'mCarPlateText'", TextView.class);
    // This view is both a bound field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.news_notification, "field 'mNewsNotification' and method 'newsNotification'");
    target.mNewsNotification = Utils.castView(view, R.id.news_notification, "field 'mNewsNotification'", FullHorizontalButton.class);
    newsNotificationView = view;
    // The debouncing listener filters out repeated rapid clicks before the handler is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newsNotification();
      }
    });
    // This view has no field; it is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.car_layout, "method 'carHeadIconClick'");
    carLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carHeadIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
    clearChatRecordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarChatSettingActivity target = this.target;
    // A second unbind throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarHeadIcon = null;
    target.mCommonCarDeviceTypeEnterprise = null;
    target.mCarDialayName = null;
    target.mCarPlateText = null;
    target.mNewsNotification = null;

    // Removing the listeners stops the views from holding handlers that reference the cleared
    // activity.
    newsNotificationView.setOnClickListener(null);
    newsNotificationView = null;
    carLayoutView.setOnClickListener(null);
    carLayoutView = null;
    clearChatRecordLayoutView.setOnClickListener(null);
    clearChatRecordLayoutView = null;
  }
}
