/*
 * Connects LiBaoBindCarDeviceActivity to its layout. It looks up each required view by id and
 * stores it in the activity's fields. It attaches debounced click listeners that call the
 * activity's handlers for the description text, the model row, the fuel-grade row and the confirm
 * button, and keeps those four views. unbind later clears the fields and the listeners, and it may
 * run only once.
 */
package cn.obnotra.iov.app.car.libao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LiBaoBindCarDeviceActivity_ViewBinding implements Unbinder {
    private LiBaoBindCarDeviceActivity target;

    /**
     * Each view with a click listener is kept so unbind can remove its listener.
     */
    private View view2131296458;
    private View view2131297256;
    private View view2131297265;
    private View view2131297028;

    @UiThread
    public LiBaoBindCarDeviceActivity_ViewBinding(LiBaoBindCarDeviceActivity target) {
        // Uses the window's decor view as the root for view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiBaoBindCarDeviceActivity_ViewBinding(final LiBaoBindCarDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field or method if the id is absent or the
        // view has another type.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mUnbindLayout = Utils.findRequiredViewAsType(source, R.id.unbind_layout, "field 'mUnbindLayout'", LinearLayout.class);
        // This one view both fills mDescriptText and forwards clicks to deviceDescriptClick.
        view = Utils.findRequiredView(source, R.id.bind_car_device_descript, "field 'mDescriptText' and method 'deviceDescriptClick'");
        target.mDescriptText = Utils.castView(view, R.id.bind_car_device_descript, "field 'mDescriptText'", TextView.class);
        view2131296458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deviceDescriptClick();
            }
        });
        target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.edit_car_car_type_text, "field 'mCarTypeTv'", TextView.class);
        target.mCarGasnoTv = Utils.findRequiredViewAsType(source, R.id.edit_car_gasno_text, "field 'mCarGasnoTv'", TextView.class);
        target.mServerImage = Utils.findRequiredViewAsType(source, R.id.serveAuthor_check, "field 'mServerImage'", ImageView.class);
        target.mServeAuthorTextView = Utils.findRequiredViewAsType(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'", TextView.class);
        target.mServeAuthorLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServeAuthorLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'onCarTypeClick'");
        view2131297256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarTypeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'onCarGasnoClick'");
        view2131297265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarGasnoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'submitClick'");
        view2131297028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiBaoBindCarDeviceActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mUnbindLayout = null;
        target.mDescriptText = null;
        target.mCarTypeTv = null;
        target.mCarGasnoTv = null;
        target.mServerImage = null;
        target.mServeAuthorTextView = null;
        target.mServeAuthorLayout = null;

        // Detaches the listeners so the views no longer call into the activity.
        view2131296458.setOnClickListener(null);
        view2131296458 = null;
        view2131297256.setOnClickListener(null);
        view2131297256 = null;
        view2131297265.setOnClickListener(null);
        view2131297265 = null;
        view2131297028.setOnClickListener(null);
        view2131297028 = null;
    }
}
