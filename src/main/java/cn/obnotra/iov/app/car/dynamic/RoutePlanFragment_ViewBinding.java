/*
 * Binds the fragment's views by looking each one up in the given source view and assigning it to a
 * field of the target, and routes clicks on the navigation view to target.onClick(). The
 * constructor must run first; unbind() then clears every field and detaches the click listener,
 * and may be called only once.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class RoutePlanFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind(); null means the bindings were already cleared, and a
     * second unbind() then throws.
     */
    private RoutePlanFragment target;

    /**
     * Kept only so unbind() can remove the click listener it installed on this view.
     */
    private View view2131298909;

    @UiThread
    public RoutePlanFragment_ViewBinding(final RoutePlanFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is absent
        // from source or the view has a different type.
        target.mRoutePlanTime = Utils.findRequiredViewAsType(source, R.id.route_plan_time, "field 'mRoutePlanTime'", TextView.class);
        target.mRoutePlanDistance = Utils.findRequiredViewAsType(source, R.id.route_plan_distance, "field 'mRoutePlanDistance'", TextView.class);
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.route_plan_infoArea, "field 'mNavLayout'", LinearLayout.class);
        target.mShadowView = Utils.findRequiredViewAsType(source, R.id.infoArea_shadow_view, "field 'mShadowView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.route_plan_navigation, "method 'onClick'");
        view2131298909 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables, so rapid taps
        // call target.onClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoutePlanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeat call hits the guard above instead of unbinding
        // twice.
        this.target = null;

        target.mRoutePlanTime = null;
        target.mRoutePlanDistance = null;
        target.mMapTrafficSwitchButton = null;
        target.mNavLayout = null;
        target.mShadowView = null;

        // Detaching the listener removes the view's reference to the fragment through the
        // anonymous class.
        view2131298909.setOnClickListener(null);
        view2131298909 = null;
    }
}
