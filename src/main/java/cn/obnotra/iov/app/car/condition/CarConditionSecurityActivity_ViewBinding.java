/*
 * Connects CarConditionSecurityActivity's annotated fields to views in its window. The constructor
 * looks up each required id under a source view and stores the typed result in the activity's
 * field. unbind nulls those same fields and clears the stored target, so it succeeds once per
 * binding.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionSecurityActivity_ViewBinding implements Unbinder {
    private CarConditionSecurityActivity target;

    @UiThread
    public CarConditionSecurityActivity_ViewBinding(CarConditionSecurityActivity target) {
        // Uses the window's decor view as the search root, so the ids are looked up in the
        // activity's whole content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionSecurityActivity_ViewBinding(CarConditionSecurityActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not the given class;
        // the quoted text names the field in that error.
        target.carLight = Utils.findRequiredViewAsType(source, R.id.condition_car_light, "field 'carLight'", TextView.class);
        target.carLock = Utils.findRequiredViewAsType(source, R.id.condition_car_lock, "field 'carLock'", TextView.class);
        target.carTrunk = Utils.findRequiredViewAsType(source, R.id.condition_car_trunk, "field 'carTrunk'", TextView.class);
        target.carLeftFrontDoor = Utils.findRequiredViewAsType(source, R.id.condition_car_left_front_door, "field 'carLeftFrontDoor'", TextView.class);
        target.carLeftBackDoor = Utils.findRequiredViewAsType(source, R.id.condition_car_left_back_door, "field 'carLeftBackDoor'", TextView.class);
        target.carRightFrontDoor = Utils.findRequiredViewAsType(source, R.id.condition_car_right_front_door, "field 'carRightFrontDoor'", TextView.class);
        target.carRightBackDoor = Utils.findRequiredViewAsType(source, R.id.condition_car_right_back_door, "field 'carRightBackDoor'", TextView.class);
        target.redLayout = Utils.findRequiredViewAsType(source, R.id.condition_car_red_layout, "field 'redLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionSecurityActivity target = this.target;
        // A second unbind finds target already null and throws, since target is cleared before the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carLight = null;
        target.carLock = null;
        target.carTrunk = null;
        target.carLeftFrontDoor = null;
        target.carLeftBackDoor = null;
        target.carRightFrontDoor = null;
        target.carRightBackDoor = null;
        target.redLayout = null;
    }
}
