/*
 * Connects the confirm button of VerifyIdentityActivity to onConfirmBtn through a debouncing click
 * listener, and removes that listener on unbind; unbind may run only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VerifyIdentityActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a repeated unbind is detected.
     */
    private VerifyIdentityActivity target;

    /**
     * Keeps the button so that unbind can remove its click listener.
     */
    private View view2131299467;

    @UiThread
    public VerifyIdentityActivity_ViewBinding(VerifyIdentityActivity target) {
        // Searches from the window's decor view, so the button is found anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyIdentityActivity_ViewBinding(final VerifyIdentityActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, naming the method it was meant for.
        view = Utils.findRequiredView(source, R.id.update_mobileNo_bind_btn, "method 'onConfirmBtn'");
        view2131299467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyIdentityActivity target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131299467.setOnClickListener(null);
        view2131299467 = null;
    }
}
