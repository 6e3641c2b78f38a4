/*
 * Attaches CompleteBreakRuleInfoActivity's view fields and six click handlers to views found under
 * one root. By default that root is the window's decor view, so the header's right title is
 * reachable as well. The three number rows are both fields and click targets. The attribution row,
 * the tips row and the header title are click targets only. Each clickable view is also kept
 * privately so that unbind can detach its listener after the activity's fields are cleared.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CompleteBreakRuleInfoActivity_ViewBinding implements Unbinder {
    private CompleteBreakRuleInfoActivity target;

    /**
     * These references exist only for unbind. Three of these views have no field on the activity,
     * so without these references their listeners could not be removed.
     */
    private View carFrameNoLayoutView;
    private View carEnginesLayoutView;
    private View carDrivingNoLayoutView;
    private View carAttributionLayoutView;
    private View relativeTips1View;
    private View headerRightTitleView;

    @UiThread
    public CompleteBreakRuleInfoActivity_ViewBinding(CompleteBreakRuleInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompleteBreakRuleInfoActivity_ViewBinding(final CompleteBreakRuleInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mCarPlateTv = Utils.findRequiredViewAsType(source, R.id.car_plate_text, "field 'mCarPlateTv'", TextView.class);
        target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
        target.mCarAttributionTv = Utils.findRequiredViewAsType(source, R.id.car_attribution_text, "field 'mCarAttributionTv'", TextView.class);
        // The description names both the field and the click method, so a missing view produces a
        // failure message that points to both.
        view = Utils.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
        target.mCarFrameNoLayout = Utils.castView(view, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout'", RelativeLayout.class);
        carFrameNoLayoutView = view;
        // A DebouncingOnClickListener drops a click that arrives immediately after another, so a
        // quick double tap on a row opens its edit screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarFramNoClick();
            }
        });
        target.mCarFrameNoTv = Utils.findRequiredViewAsType(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
        target.mCarEnginesLayout = Utils.castView(view, R.id.car_engines_layout, "field 'mCarEnginesLayout'", RelativeLayout.class);
        carEnginesLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarEnginesClick();
            }
        });
        target.mCarEnginesTv = Utils.findRequiredViewAsType(source, R.id.car_engines_text, "field 'mCarEnginesTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
        target.mCarDrivingNoLayout = Utils.castView(view, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout'", RelativeLayout.class);
        carDrivingNoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCarDrivingNoClick();
            }
        });
        target.mCarDrivingNoTv = Utils.findRequiredViewAsType(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", LinearLayout.class);
        // Only the click is bound here. The activity never holds this row; it reads the label and
        // city text instead.
        view = Utils.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
        carAttributionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseCity();
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
        relativeTips1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToTips1();
            }
        });
        // This view belongs to the header rather than the content layout. Binding it to doSave
        // turns the header's right title into the commit button.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompleteBreakRuleInfoActivity target = this.target;
        // Clearing twice is treated as an error, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarPlateTv = null;
        target.mCarAttributionLabel = null;
        target.mCarAttributionTv = null;
        target.mCarFrameNoLayout = null;
        target.mCarFrameNoTv = null;
        target.mCarEnginesLayout = null;
        target.mCarEnginesTv = null;
        target.mCarDrivingNoLayout = null;
        target.mCarDrivingNoTv = null;
        target.mMainLayout = null;
        target.mDataLayout = null;

        // Each listener captures target. Removing the listeners releases the activity from views
        // that may outlive it.
        carFrameNoLayoutView.setOnClickListener(null);
        carFrameNoLayoutView = null;
        carEnginesLayoutView.setOnClickListener(null);
        carEnginesLayoutView = null;
        carDrivingNoLayoutView.setOnClickListener(null);
        carDrivingNoLayoutView = null;
        carAttributionLayoutView.setOnClickListener(null);
        carAttributionLayoutView = null;
        relativeTips1View.setOnClickListener(null);
        relativeTips1View = null;
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
