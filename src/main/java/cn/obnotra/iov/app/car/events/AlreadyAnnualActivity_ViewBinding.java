/*
 * Binds the activity's two time labels and wires three clickable views to its setStartInsureTime,
 * setEInsureTime and doSave methods. The one-argument constructor delegates to the two-argument
 * one with the window's decor view as the search root. unbind() clears the label fields and
 * detaches all three listeners, and may run only once.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlreadyAnnualActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a second unbind() throws IllegalStateException.
     */
    private AlreadyAnnualActivity target;

    /**
     * The three clicked views are retained only so unbind() can remove their listeners.
     */
    private View view2131299282;
    private View view2131297385;
    private View view2131297660;

    @UiThread
    public AlreadyAnnualActivity_ViewBinding(AlreadyAnnualActivity target) {
        // Searching from the decor view covers the whole window, so ids outside the content
        // layout, such as the header's right title, also resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlreadyAnnualActivity_ViewBinding(final AlreadyAnnualActivity target, View source) {
        this.target = target;

        View view;
        target.mThisExaminationTv = Utils.findRequiredViewAsType(source, R.id.this_examination_time_tv, "field 'mThisExaminationTv'", TextView.class);
        target.mExaminationExpireTv = Utils.findRequiredViewAsType(source, R.id.examination_expire_time_tv, "field 'mExaminationExpireTv'", TextView.class);
        // A missing id throws here, naming the method the view was meant to trigger.
        view = Utils.findRequiredView(source, R.id.this_examination_time_layout, "method 'setStartInsureTime'");
        view2131299282 = view;
        // The debouncing listener drops clicks that arrive before it re-enables, so a double tap
        // does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStartInsureTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.examination_expire_time_layout, "method 'setEInsureTime'");
        view2131297385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setEInsureTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view2131297660 = view;
        // Debouncing also keeps a double tap on confirm from calling doSave twice.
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
        AlreadyAnnualActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeat call hits the guard above.
        this.target = null;

        target.mThisExaminationTv = null;
        target.mExaminationExpireTv = null;

        // Removing each listener drops the view's reference to the activity through the anonymous
        // classes.
        view2131299282.setOnClickListener(null);
        view2131299282 = null;
        view2131297385.setOnClickListener(null);
        view2131297385 = null;
        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
