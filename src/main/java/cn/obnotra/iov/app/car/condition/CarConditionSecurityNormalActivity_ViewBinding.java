/*
 * Binds CarConditionSecurityNormalActivity's list view field to the view with the matching id. The
 * constructor looks it up and stores it; unbind nulls it and the stored target.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionSecurityNormalActivity_ViewBinding implements Unbinder {
    private CarConditionSecurityNormalActivity target;

    @UiThread
    public CarConditionSecurityNormalActivity_ViewBinding(CarConditionSecurityNormalActivity target) {
        // Searches from the decor view, so the list can be anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionSecurityNormalActivity_ViewBinding(CarConditionSecurityNormalActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.car_security_normal_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionSecurityNormalActivity target = this.target;
        // Throws on a second call because target is set to null before the field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
