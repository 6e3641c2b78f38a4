/*
 * Binds BindCarDeviceActivity's submit button and service-authorisation views into its fields, and
 * routes clicks on the submit button and the header's right title to submitClick and
 * rightTextClick. The two-argument constructor looks everything up under a root view, and the
 * one-argument form uses the window decor view as that root. unbind nulls the fields, removes both
 * listeners, and throws if called twice.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BindCarDeviceActivity_ViewBinding implements Unbinder {
    private BindCarDeviceActivity target;

    /**
     * The two click targets, kept so unbind can detach their listeners.
     */
    private View view2131296343;
    private View view2131297660;

    @UiThread
    public BindCarDeviceActivity_ViewBinding(BindCarDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindCarDeviceActivity_ViewBinding(final BindCarDeviceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mSubmitButton' and method 'submitClick'");
        target.mSubmitButton = Utils.castView(view, R.id.add_car_next_step_btn, "field 'mSubmitButton'", Button.class);
        view2131296343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitClick();
            }
        });
        // Bound without a click handler; the activity attaches its own listener to this view in
        // initView.
        target.mServerImage = Utils.findRequiredViewAsType(source, R.id.serveAuthor_check, "field 'mServerImage'", ImageView.class);
        target.mServeAuthorTextView = Utils.findRequiredViewAsType(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'", TextView.class);
        target.mServeAuthorLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServeAuthorLayout'", LinearLayout.class);
        // The header's right title has no field in the activity and is bound only for the skip
        // click.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'rightTextClick'");
        view2131297660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightTextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindCarDeviceActivity target = this.target;
        // target is cleared before anything else, so a repeated unbind fails here instead of
        // dereferencing views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubmitButton = null;
        target.mServerImage = null;
        target.mServeAuthorTextView = null;
        target.mServeAuthorLayout = null;

        view2131296343.setOnClickListener(null);
        view2131296343 = null;
        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
