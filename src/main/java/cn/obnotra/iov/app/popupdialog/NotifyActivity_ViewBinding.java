/*
 * Binds NotifyActivity's content container from a root view, the window's decor view by default.
 * It clears the field again on unbind.
 */
package cn.obnotra.iov.app.popupdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NotifyActivity_ViewBinding implements Unbinder {
    private NotifyActivity target;

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target) {
        // With no explicit source, views are looked up from the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
        this.target = target;

        // A required lookup: it fails if the layout has no notify_content view of type
        // RelativeLayout.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.notify_content, "field 'mContentView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyActivity target = this.target;
        // A second unbind throws, because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
    }
}
