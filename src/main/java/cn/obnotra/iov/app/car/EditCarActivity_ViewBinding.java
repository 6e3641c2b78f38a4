/*
 * Connects the car-editing screen's views to fields of EditCarActivity, sends their click and
 * check events to its methods, and undoes all of that in unbind(). The constructor looks up each
 * view under one root, stores the typed ones in the activity's fields, and attaches listeners to
 * ten views, which it also keeps in private fields of this class. unbind() clears the activity's
 * fields, detaches those ten listeners and drops the kept views. The order is to construct on the
 * UI thread and then unbind exactly once, because a second unbind throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class EditCarActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings have already been
     * cleared.
     */
    private EditCarActivity target;

    /**
     * These views are kept only so that unbind can remove listeners from the same views they were
     * set on; the activity's fields do not include most of them.
     */
    private View defaultBoxView;
    private View msgNotificationLayoutView;
    private View baseInfoLayoutView;
    private View carLicenseInfoLayoutView;
    private View carInsuranceInfoLayoutView;
    private View carMaintainInfoLayoutView;
    private View bindDeviceView;
    private View queryCityLayoutView;
    private View annualLayoutView;
    private View headerRightIconView;

    @UiThread
    public EditCarActivity_ViewBinding(EditCarActivity target) {
        // The window's decor view is the search root, so the activity's content must already be
        // set; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCarActivity_ViewBinding(final EditCarActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException if the id is missing or the view
        // has another type; the quoted text names the field in that message.
        target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'", RelativeLayout.class);
        target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'", ScrollView.class);
        target.mMenuLeftUserAvatar = Utils.findRequiredViewAsType(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'", CircularImage.class);
        target.mEditCarCarNickNameText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'", TextView.class);
        target.mCarShapeImage = Utils.findRequiredViewAsType(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'", ImageView.class);
        target.mMsgNotification = Utils.findRequiredViewAsType(source, R.id.edit_car_msg_notification_text, "field 'mMsgNotification'", TextView.class);
        target.mEditCarCarTypeText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'", TextView.class);
        target.mEditCarPlateText = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'", TextView.class);
        target.mEditCarCarDeviceText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_device_text, "field 'mEditCarCarDeviceText'", TextView.class);
        target.mEditCarQueryCityText = Utils.findRequiredViewAsType(source, R.id.edit_car_query_city_text, "field 'mEditCarQueryCityText'", TextView.class);
        target.mCarLicenseComplete = Utils.findRequiredViewAsType(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'", TextView.class);
        target.mCarInsuranceComplete = Utils.findRequiredViewAsType(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'", TextView.class);
        target.mCarMaintainComplete = Utils.findRequiredViewAsType(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'", TextView.class);
        target.mCarAnnualComplete = Utils.findRequiredViewAsType(source, R.id.car_annual_info_complete, "field 'mCarAnnualComplete'", TextView.class);
        target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
        // The checkbox is both a field and an event source, so it is found once, then cast, and
        // also kept for unbind; the description names both uses.
        view = Utils.findRequiredView(source, R.id.edit_car_default_box, "field 'mCarDefault' and method 'getCheckDefault'");
        target.mCarDefault = Utils.castView(view, R.id.edit_car_default_box, "field 'mCarDefault'", CheckBox.class);
        defaultBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calls back through the captured final target, so this listener keeps a reference
                // to the activity for as long as it stays set.
                target.getCheckDefault();
            }
        });
        // From here on, each view is bound only for a click method, so no activity field is set;
        // each view is still stored so that unbind can reach it.
        view = Utils.findRequiredView(source, R.id.edit_car_msg_notification_layout, "method 'toNewMsgNotification'");
        msgNotificationLayoutView = view;
        // DebouncingOnClickListener calls doClick instead of onClick and drops clicks that come
        // too soon after one it has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toNewMsgNotification();
            }
        });
        // The next five bindings repeat the same find, store and listen steps; if a layout id is
        // missing, the constructor throws partway and the later listeners are never set.
        view = Utils.findRequiredView(source, R.id.base_info_layout, "method 'startInfo'");
        baseInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_license_info_layout, "method 'startLicense'");
        carLicenseInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startLicense();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_insurance_info_layout, "method 'startInsurance'");
        carInsuranceInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startInsurance();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_maintain_info_layout, "method 'startMaintain'");
        carMaintainInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startMaintain();
            }
        });
        // Tapping the device-binding row calls bindDevice; the field mEditCarCarDeviceText, bound
        // above, is a separate view.
        view = Utils.findRequiredView(source, R.id.edit_car_bind_device_ll, "method 'bindDevice'");
        bindDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bindDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_car_query_city_layout, "method 'toQueryCity'");
        queryCityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toQueryCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_car_annual_layout, "method 'toAnnualInfo'");
        annualLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toAnnualInfo();
            }
        });
        // The header icon is looked up in the same root as the other views, so the layout in use
        // must include it.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showDialog'");
        headerRightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCarActivity target = this.target;
        // The check comes before anything is changed, so a repeated call throws and leaves
        // everything as it was.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so that a later call sees null and fails at the check
        // above.
        this.target = null;

        // From here on, activity code that reads these fields gets null, so any use after unbind
        // must check for it.
        target.mEditCarMainLayout = null;
        target.mEditCarDataLayout = null;
        target.mMenuLeftUserAvatar = null;
        target.mEditCarCarNickNameText = null;
        target.mCarShapeImage = null;
        target.mMsgNotification = null;
        target.mEditCarCarTypeText = null;
        target.mEditCarPlateText = null;
        target.mEditCarCarDeviceText = null;
        target.mEditCarQueryCityText = null;
        target.mCarLicenseComplete = null;
        target.mCarInsuranceComplete = null;
        target.mCarMaintainComplete = null;
        target.mCarAnnualComplete = null;
        target.mCarAttributionLabel = null;
        target.mCarDefault = null;

        ((CompoundButton) defaultBoxView).setOnCheckedChangeListener(null);
        // Each kept view is cleared only after its listener is removed, because the reference is
        // needed for that call.
        defaultBoxView = null;
        msgNotificationLayoutView.setOnClickListener(null);
        msgNotificationLayoutView = null;
        baseInfoLayoutView.setOnClickListener(null);
        baseInfoLayoutView = null;
        carLicenseInfoLayoutView.setOnClickListener(null);
        carLicenseInfoLayoutView = null;
        carInsuranceInfoLayoutView.setOnClickListener(null);
        carInsuranceInfoLayoutView = null;
        carMaintainInfoLayoutView.setOnClickListener(null);
        carMaintainInfoLayoutView = null;
        bindDeviceView.setOnClickListener(null);
        bindDeviceView = null;
        queryCityLayoutView.setOnClickListener(null);
        queryCityLayoutView = null;
        annualLayoutView.setOnClickListener(null);
        annualLayoutView = null;
        // The header icon is handled last in the same way as the rest, and with that, the ten
        // views set up in the constructor are all detached.
        headerRightIconView.setOnClickListener(null);
        headerRightIconView = null;
    }
}
