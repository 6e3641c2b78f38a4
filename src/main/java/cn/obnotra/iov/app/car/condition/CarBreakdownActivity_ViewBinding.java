/*
 * Fills the activity's ListView field from a view tree and clears it again on unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarBreakdownActivity_ViewBinding implements Unbinder {
    private CarBreakdownActivity target;

    @UiThread
    public CarBreakdownActivity_ViewBinding(CarBreakdownActivity target) {
        // With only the activity given, the window's decor view is used as the root for the
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarBreakdownActivity_ViewBinding(CarBreakdownActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.car_breakdown_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBreakdownActivity target = this.target;
        // A second unbind throws, because the first call set target to null at the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
