/*
 * Connects the fields of CarNewsNotificationSettingActivity to views found under one root view,
 * and sends the notification checkbox's checked-change events to the activity's
 * notificationChanged method. The one-argument constructor uses the activity window's decor view
 * as that root. unbind clears the same fields, detaches the listener, and may run only once per
 * binding.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarNewsNotificationSettingActivity_ViewBinding implements Unbinder {
    private CarNewsNotificationSettingActivity target;

    /**
     * Holds the checkbox separately from the activity field so that unbind can still remove its
     * listener after the activity's fields have been set to null.
     */
    private View notificationSwitchView;

    @UiThread
    public CarNewsNotificationSettingActivity_ViewBinding(CarNewsNotificationSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarNewsNotificationSettingActivity_ViewBinding(final CarNewsNotificationSettingActivity target, View source) {
        this.target = target;

        target.mSettingListArea = Utils.findRequiredView(source, R.id.setting_list_area, "field 'mSettingListArea'");
        View view;
        // The description names both the field and the handler method, so a missing view produces
        // a failure message that identifies which binding needed it.
        view = Utils.findRequiredView(source, R.id.setting_news_notification_switch_notification, "field 'mStrrionNotificationSwitch' and method 'notificationChanged'");
        target.mStrrionNotificationSwitch = Utils.castView(view, R.id.setting_news_notification_switch_notification, "field 'mStrrionNotificationSwitch'", CheckBox.class);
        notificationSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.notificationChanged(p0, p1);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
        target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'", ScrollView.class);
        target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarNewsNotificationSettingActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingListArea = null;
        target.mStrrionNotificationSwitch = null;
        target.mListView = null;
        target.mEditCarDataLayout = null;
        target.mEditCarMainLayout = null;

        ((CompoundButton) notificationSwitchView).setOnCheckedChangeListener(null);
        notificationSwitchView = null;
    }
}
