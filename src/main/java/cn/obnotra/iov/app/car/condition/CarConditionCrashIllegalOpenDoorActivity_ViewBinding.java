/*
 * Looks up six views by id in a view tree and stores them in the crash/open-door activity's
 * fields: the summary text, its divider, and two title/value rows. unbind sets all six fields to
 * null and detaches the activity, so the binding can be cleared only once.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionCrashIllegalOpenDoorActivity_ViewBinding implements Unbinder {
    private CarConditionCrashIllegalOpenDoorActivity target;

    @UiThread
    public CarConditionCrashIllegalOpenDoorActivity_ViewBinding(CarConditionCrashIllegalOpenDoorActivity target) {
        // With only the activity given, the window's decor view is used as the root for all
        // lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionCrashIllegalOpenDoorActivity_ViewBinding(CarConditionCrashIllegalOpenDoorActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is absent from the tree or the
        // view is not a TextView, naming the field in the message.
        target.mSummaryDescript = Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'", TextView.class);
        // The divider is only toggled for visibility, so it is kept as a plain View with no type
        // check.
        target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
        target.mParameterTitle01 = Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'", TextView.class);
        target.mParameterValue01 = Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'", TextView.class);
        target.mParameterTitle02 = Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'", TextView.class);
        target.mParameterValue02 = Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionCrashIllegalOpenDoorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails at the null check above.
        this.target = null;

        target.mSummaryDescript = null;
        target.mDivideLine = null;
        target.mParameterTitle01 = null;
        target.mParameterValue01 = null;
        target.mParameterTitle02 = null;
        target.mParameterValue02 = null;
    }
}
