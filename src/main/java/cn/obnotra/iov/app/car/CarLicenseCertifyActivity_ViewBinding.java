/*
 * Binds three view fields of CarLicenseCertifyActivity and wires two click targets: the submit
 * button calls submitCrtify and the add-picture layout calls uploadPic. Both clicked views are
 * kept in view2131299167 and view2131296340 so unbind can detach their listeners. unbind clears
 * the fields and listeners and may run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarLicenseCertifyActivity_ViewBinding implements Unbinder {
    private CarLicenseCertifyActivity target;

    private View view2131299167;
    private View view2131296340;

    @UiThread
    public CarLicenseCertifyActivity_ViewBinding(CarLicenseCertifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarLicenseCertifyActivity_ViewBinding(final CarLicenseCertifyActivity target, View source) {
        this.target = target;

        View view;
        target.mNoPicLayout = Utils.findRequiredViewAsType(source, R.id.car_license_no_pic, "field 'mNoPicLayout'", TextView.class);
        target.mCarLicensePicIv = Utils.findRequiredViewAsType(source, R.id.car_license_pic, "field 'mCarLicensePicIv'", ImageView.class);
        // One lookup feeds both the mSubmitBtn field and the submitCrtify listener. castView then
        // checks that the view really is a Button.
        view = Utils.findRequiredView(source, R.id.submit_certify, "field 'mSubmitBtn' and method 'submitCrtify'");
        target.mSubmitBtn = Utils.castView(view, R.id.submit_certify, "field 'mSubmitBtn'", Button.class);
        view2131299167 = view;
        // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the
        // main thread, so a fast double tap triggers one submit, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitCrtify();
            }
        });
        // add_car_license_pic_layout has no field, only a listener, so the view is found with
        // findRequiredView and kept only for unbind.
        view = Utils.findRequiredView(source, R.id.add_car_license_pic_layout, "method 'uploadPic'");
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadPic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarLicenseCertifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoPicLayout = null;
        target.mCarLicensePicIv = null;
        target.mSubmitBtn = null;

        // The listeners are removed because they are anonymous classes that refer to target.
        // Leaving them would keep the activity reachable from its views.
        view2131299167.setOnClickListener(null);
        view2131299167 = null;
        view2131296340.setOnClickListener(null);
        view2131296340 = null;
    }
}
