/*
 * Looks up the six view fields of CarConditionDealSecurityActivity by resource id and later clears
 * them again. Five of them are fetched as TextView. The divider is fetched as a plain View,
 * matching its field type. Every lookup is required, so a missing view or one of the wrong type
 * fails at bind time, and the quoted field name appears in the error. unbind clears the stored
 * target first, then sets each field to null, and throws on a second call.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionDealSecurityActivity_ViewBinding implements Unbinder {
    private CarConditionDealSecurityActivity target;

    @UiThread
    public CarConditionDealSecurityActivity_ViewBinding(CarConditionDealSecurityActivity target) {
        // Without an explicit root, the activity's decor view is the tree that all ids are
        // searched in.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionDealSecurityActivity_ViewBinding(CarConditionDealSecurityActivity target, View source) {
        this.target = target;

        target.mSummaryDescript = Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'", TextView.class);
        // Uses the untyped lookup because mDivideLine is declared as a plain View, so no cast
        // check is needed.
        target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
        target.mParameterTitle01 = Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'", TextView.class);
        target.mParameterValue01 = Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'", TextView.class);
        target.mParameterTitle02 = Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'", TextView.class);
        target.mParameterValue02 = Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionDealSecurityActivity target = this.target;
        // A second unbind throws, because target was already set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSummaryDescript = null;
        target.mDivideLine = null;
        target.mParameterTitle01 = null;
        target.mParameterValue01 = null;
        target.mParameterTitle02 = null;
        target.mParameterValue02 = null;
    }
}
