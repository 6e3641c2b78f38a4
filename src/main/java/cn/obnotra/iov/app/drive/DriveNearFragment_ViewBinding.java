/*
 * Connects DriveNearFragment's back label field and its six clickable layouts to the views under a
 * given root. Each layout gets a debouncing listener that forwards a tap to the fragment method of
 * the same purpose. The view is kept in a field so that unbind can detach its listener. unbind
 * nulls the fragment's field and every kept view, and it can run only once per binding.
 */
package cn.obnotra.iov.app.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DriveNearFragment_ViewBinding implements Unbinder {
    private DriveNearFragment target;

    /**
     * Held only so unbind can clear the listener; each of these six fields pairs with one
     * clickable layout.
     */
    private View view2131296435;
    private View view2131297553;
    private View view2131298510;
    private View view2131297124;
    private View view2131297737;
    private View view2131296439;

    @UiThread
    public DriveNearFragment_ViewBinding(final DriveNearFragment target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if back_tv is missing or is not a TextView.
        target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'mBackTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'back'");
        view2131296435 = view;
        // The debouncing listener drops clicks that arrive before the main thread has run again
        // after the first, so a quick double tap posts one instruction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.gas_station_layout, "method 'gasStation'");
        view2131297553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gasStation();
            }
        });
        view = Utils.findRequiredView(source, R.id.parking_place_layout, "method 'parkingPlace'");
        view2131298510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.parkingPlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.delicious_food_layout, "method 'deliciousFood'");
        view2131297124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deliciousFood();
            }
        });
        view = Utils.findRequiredView(source, R.id.hotel_layout, "method 'hotel'");
        view2131297737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hotel();
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_layout, "method 'bank'");
        view2131296439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bank();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveNearFragment target = this.target;
        // Target is nulled before anything is cleared, so a second unbind throws instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackTv = null;

        // Detaching the listeners stops later clicks from reaching the fragment after unbind.
        view2131296435.setOnClickListener(null);
        view2131296435 = null;
        view2131297553.setOnClickListener(null);
        view2131297553 = null;
        view2131298510.setOnClickListener(null);
        view2131298510 = null;
        view2131297124.setOnClickListener(null);
        view2131297124 = null;
        view2131297737.setOnClickListener(null);
        view2131297737 = null;
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
    }
}
