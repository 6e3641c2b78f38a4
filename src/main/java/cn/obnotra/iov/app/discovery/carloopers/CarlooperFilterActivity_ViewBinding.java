/*
 * Wires CarlooperFilterActivity's annotated fields and click handlers to its layout. The
 * one-argument constructor binds against the activity window's decor view. The two-argument
 * constructor finds each required view, stores it in the activity's field with its widget type
 * checked, and for clickable views keeps a private reference and sets a debounced listener that
 * calls the matching activity method. unbind nulls those fields, removes every listener, drops the
 * references and throws if called twice.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarlooperFilterActivity_ViewBinding implements Unbinder {

    private CarlooperFilterActivity target;

    /**
     * Hold the views that got click listeners so unbind can remove them. choose_age, choose_car
     * and header_right_title have no activity field, so these are the only references to those
     * views.
     */
    private View view2131297555, view2131298180, view2131299638, view2131297977, view2131298811, view2131296878, view2131296880, view2131297660;

    @UiThread
    public CarlooperFilterActivity_ViewBinding(CarlooperFilterActivity target) {
        // Binding against the decor view lets ids anywhere in the activity window be found,
        // including the header.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarlooperFilterActivity_ViewBinding(final CarlooperFilterActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target, so that view is looked up
        // once and then cast.
        View view;
        
        // The lookup throws if the id is missing, and castView throws if the view is not a
        // TextView. The description string names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.gender_not_limited_tv, "field 'genderUnlimited' and method 'anyGender'");
        target.genderUnlimited = Utils.castView(view, R.id.gender_not_limited_tv, "field 'genderUnlimited'", TextView.class);
        view2131297555 = view;
        // The listener reaches the activity through target, which is final so the anonymous class
        // can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.anyGender();
            }
        });
        view = Utils.findRequiredView(source, R.id.man_filter_layout, "field 'manFilterLayout' and method 'chooseMan'");
        target.manFilterLayout = view;
        view2131298180 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseMan();
            }
        });
        // A view with no click method is found and type-checked in a single call.
        target.manFilterTv = Utils.findRequiredViewAsType(source, R.id.man_filter_tv, "field 'manFilterTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.woman_filter_layout, "field 'womanFilterLayout' and method 'chooseWoman'");
        target.womanFilterLayout = view;
        view2131299638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseWoman();
            }
        });
        target.womanFilterTv = Utils.findRequiredViewAsType(source, R.id.woman_filter_tv, "field 'womanFilterTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.last_online_time, "field 'lastOnlineTime' and method 'chooseTimeSort'");
        target.lastOnlineTime = Utils.castView(view, R.id.last_online_time, "field 'lastOnlineTime'", TextView.class);
        view2131297977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseTimeSort();
            }
        });
        view = Utils.findRequiredView(source, R.id.recent_distance, "field 'recentDistance' and method 'chooseDistanceSort'");
        target.recentDistance = Utils.castView(view, R.id.recent_distance, "field 'recentDistance'", TextView.class);
        view2131298811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseDistanceSort();
            }
        });
        target.filterAgeTv = Utils.findRequiredViewAsType(source, R.id.filter_age_tv, "field 'filterAgeTv'", TextView.class);
        target.filterCarTv = Utils.findRequiredViewAsType(source, R.id.filter_car_tv, "field 'filterCarTv'", TextView.class);
        target.mHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
        // A click-only view is found, kept in a private field and given a listener, but is not
        // stored on the activity.
        view = Utils.findRequiredView(source, R.id.choose_age, "method 'startChooseAge'");
        view2131296878 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startChooseAge();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_car, "method 'startChooseCar'");
        view2131296880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startChooseCar();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onRightTextClick'");
        view2131297660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRightTextClick();
            }
        });
    }

    /**
     * Removing each listener also stops these views from keeping the activity reachable through
     * the target captured by the anonymous listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        CarlooperFilterActivity target = this.target;
        // The target is cleared before any work, so a second call throws before it reaches the
        // already-nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.genderUnlimited = null;
        target.manFilterLayout = null;
        target.manFilterTv = null;
        target.womanFilterLayout = null;
        target.womanFilterTv = null;
        target.lastOnlineTime = null;
        target.recentDistance = null;
        target.filterAgeTv = null;
        target.filterCarTv = null;
        target.mHeaderLeftTitle = null;

        view2131297555.setOnClickListener(null);
        view2131297555 = null;
        view2131298180.setOnClickListener(null);
        view2131298180 = null;
        view2131299638.setOnClickListener(null);
        view2131299638 = null;
        view2131297977.setOnClickListener(null);
        view2131297977 = null;
        view2131298811.setOnClickListener(null);
        view2131298811 = null;
        view2131296878.setOnClickListener(null);
        view2131296878 = null;
        view2131296880.setOnClickListener(null);
        view2131296880 = null;
        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
