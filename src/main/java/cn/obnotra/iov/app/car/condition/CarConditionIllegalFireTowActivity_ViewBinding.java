/*
 * Links the fire-and-tow activity's six view fields to views in its layout and later clears them
 * again. The one-argument constructor searches the activity window's decor view. Every lookup is
 * required, so a missing view, or a view of the wrong class, fails at binding time instead of
 * leaving a null field. The divider is fetched as a plain View without a type check, while the
 * other five must be TextViews. unbind may run only once per binding: it drops the target before
 * nulling all six fields, so a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionIllegalFireTowActivity_ViewBinding implements Unbinder {
    private CarConditionIllegalFireTowActivity target;

    @UiThread
    public CarConditionIllegalFireTowActivity_ViewBinding(CarConditionIllegalFireTowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionIllegalFireTowActivity_ViewBinding(CarConditionIllegalFireTowActivity target, View source) {
        this.target = target;

        target.mSummaryDescript = Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'", TextView.class);
        // The divider is used only for its visibility, so the plain View type is enough.
        target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
        target.mParameterTitle01 = Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'", TextView.class);
        target.mParameterValue01 = Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'", TextView.class);
        target.mParameterTitle02 = Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'", TextView.class);
        target.mParameterValue02 = Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionIllegalFireTowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first is what turns a repeated unbind into an exception instead of a
        // silent second clear.
        this.target = null;

        target.mSummaryDescript = null;
        target.mDivideLine = null;
        target.mParameterTitle01 = null;
        target.mParameterValue01 = null;
        target.mParameterTitle02 = null;
        target.mParameterValue02 = null;
    }
}
