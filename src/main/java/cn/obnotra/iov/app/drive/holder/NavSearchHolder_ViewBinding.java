/*
 * Binds NavSearchHolder's mSearchTv to the nav_search_tv view under source and nulls it again in
 * unbind. The lookup throws if that view is absent or is not a TextView.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavSearchHolder_ViewBinding implements Unbinder {
    private NavSearchHolder target;

    @UiThread
    public NavSearchHolder_ViewBinding(NavSearchHolder target, View source) {
        this.target = target;

        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.nav_search_tv, "field 'mSearchTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavSearchHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchTv = null;
    }
}
