/*
 * Binds InvisibilitySelectTimeActivity's views and its start-button click, and releases them
 * again. The constructor finds each required view under the source view, assigns it to the
 * activity's package-visible fields, and keeps only the start button, because only that view gets
 * a listener. unbind clears the fields and that listener, and it may be called only once.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.peldeno3.R;

public class InvisibilitySelectTimeActivity_ViewBinding implements Unbinder {
    private InvisibilitySelectTimeActivity target;

    private View starInvisibilityView;

    @UiThread
    public InvisibilitySelectTimeActivity_ViewBinding(InvisibilitySelectTimeActivity target) {
        // Uses the decor view as the root, so the layout must already be set when the activity
        // calls ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvisibilitySelectTimeActivity_ViewBinding(final InvisibilitySelectTimeActivity target, View source) {
        this.target = target;

        View view;
        // The send button is bound only as a field; the activity hides it in init, and it gets no
        // click handler.
        target.ensureButton = Utils.findRequiredViewAsType(source, R.id.track_share_time_send_btn, "field 'ensureButton'", Button.class);
        // The start button is both a field and the click source, so one lookup fills both and is
        // stored for unbind.
        view = Utils.findRequiredView(source, R.id.track_share_time_star_btn, "field 'mStarBtn' and method 'starInvisibility'");
        target.mStarBtn = Utils.castView(view, R.id.track_share_time_star_btn, "field 'mStarBtn'", Button.class);
        starInvisibilityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starInvisibility();
            }
        });
        // These views are field-only bindings, and each missing id throws with the quoted field
        // name.
        target.mTimeSelector = Utils.findRequiredViewAsType(source, R.id.time_selector, "field 'mTimeSelector'", CircularTimeSelector.class);
        target.mTimeStopShare = Utils.findRequiredViewAsType(source, R.id.time_stop_share, "field 'mTimeStopShare'", TextView.class);
        target.mTimeValue = Utils.findRequiredViewAsType(source, R.id.time_value, "field 'mTimeValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvisibilitySelectTimeActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ensureButton = null;
        target.mStarBtn = null;
        target.mTimeSelector = null;
        target.mTimeStopShare = null;
        target.mTimeValue = null;

        // Only the start button had a listener attached, so it is the only view detached here.
        starInvisibilityView.setOnClickListener(null);
        starInvisibilityView = null;
    }
}
