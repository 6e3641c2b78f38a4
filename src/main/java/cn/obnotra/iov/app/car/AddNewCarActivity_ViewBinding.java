/*
 * Wires the add-car screen's views into fields of an AddNewCarActivity, routes clicks on six views
 * to the activity's handler methods, and undoes both in unbind. The two-argument constructor does
 * the work. It finds each view under a root by id and casts it to the field's type. For a
 * clickable view it also keeps the view in a private field so unbind can later remove its
 * listener. The one-argument constructor uses the activity's window decor view as the root.
 * Construction must run on the UI thread after the layout exists, and unbind may run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class AddNewCarActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private AddNewCarActivity target;

    /**
     * Views that carry click listeners, each stored once in the constructor so unbind can detach
     * the listener it attached.
     */
    private View view2131296335;
    private View view2131298437;
    private View view2131298404;
    private View view2131298595;
    private View view2131296333;
    private View view2131296343;

    @UiThread
    public AddNewCarActivity_ViewBinding(AddNewCarActivity target) {
        // Searches the whole window, so the activity's content view must already be set, or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddNewCarActivity_ViewBinding(final AddNewCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the quoted text names the
        // field in that error.
        target.mDeviceCodeArea = Utils.findRequiredView(source, R.id.get_device_code_area, "field 'mDeviceCodeArea'");
        target.mBaseInfoTitle = Utils.findRequiredViewAsType(source, R.id.add_car_base_info_title, "field 'mBaseInfoTitle'", TextView.class);
        target.mCarExtraInfoArea = Utils.findRequiredView(source, R.id.add_car_extra_info_area, "field 'mCarExtraInfoArea'");
        target.mServerImage = Utils.findRequiredViewAsType(source, R.id.serveAuthor_check, "field 'mServerImage'", ImageView.class);
        target.mServeAuthorTextView = Utils.findRequiredViewAsType(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'", TextView.class);
        target.mServerLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServerLayout'", LinearLayout.class);
        target.plateProvinceTv = Utils.findRequiredViewAsType(source, R.id.plate_tv, "field 'plateProvinceTv'", TextView.class);
        target.mEditCarPlateText = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'", EditText.class);
        // A view that is both a field and a click target is fetched once, cast into the field,
        // remembered for unbind, and then given its listener.
        view = Utils.findRequiredView(source, R.id.add_car_edit_car_oil_layout, "field 'mEditCarGasnoTv' and method 'toEditOilClick'");
        target.mEditCarGasnoTv = Utils.castView(view, R.id.add_car_edit_car_oil_layout, "field 'mEditCarGasnoTv'", FullHorizontalButton.class);
        view2131296335 = view;
        // ButterKnife's debouncing listener suppresses repeated clicks that arrive in quick
        // succession, so fast taps do not call the handler several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEditOilClick();
            }
        });
        target.mAddCarShapeImage = Utils.findRequiredViewAsType(source, R.id.add_car_shape_image, "field 'mAddCarShapeImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
        target.mCheckBox = Utils.castView(view, R.id.no_plate_check, "field 'mCheckBox'", CheckBox.class);
        view2131298437 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkPlate();
            }
        });
        target.plateLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_layout, "field 'plateLayout'", LinearLayout.class);
        target.mPlateIcon = Utils.findRequiredViewAsType(source, R.id.plate_icon, "field 'mPlateIcon'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
        target.mNewEnergyCarPlatePromptIv = Utils.castView(view, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv'", ImageView.class);
        view2131298404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newEnergyCarPlatePrompt();
            }
        });
        // This layout has no field in the activity; it is bound only for its click handler, as are
        // the next two views.
        view = Utils.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
        view2131298595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPlatePanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_car_car_shape_layout, "method 'toChooseShape'");
        view2131296333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toChooseShape();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_car_next_step_btn, "method 'nextStepClick'");
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStepClick();
            }
        });
    }

    /**
     * Nulls every view field of the activity and detaches every listener set in the constructor.
     * target is taken and cleared first, so a second call throws IllegalStateException instead of
     * touching views again.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddNewCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceCodeArea = null;
        target.mBaseInfoTitle = null;
        target.mCarExtraInfoArea = null;
        target.mServerImage = null;
        target.mServeAuthorTextView = null;
        target.mServerLayout = null;
        target.plateProvinceTv = null;
        target.mEditCarPlateText = null;
        target.mEditCarGasnoTv = null;
        target.mAddCarShapeImage = null;
        target.mCheckBox = null;
        target.plateLayout = null;
        target.mPlateIcon = null;
        target.mNewEnergyCarPlatePromptIv = null;

        // The anonymous listeners capture the final target parameter, so they are removed from the
        // views as well as dropped here; otherwise the views would still reference the activity.
        view2131296335.setOnClickListener(null);
        view2131296335 = null;
        view2131298437.setOnClickListener(null);
        view2131298437 = null;
        view2131298404.setOnClickListener(null);
        view2131298404 = null;
        view2131298595.setOnClickListener(null);
        view2131298595 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296343.setOnClickListener(null);
        view2131296343 = null;
    }
}
