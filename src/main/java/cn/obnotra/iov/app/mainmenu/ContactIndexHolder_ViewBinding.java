/*
 * Fills ContactIndexHolder's mIndexTv with the required TextView found by id in the source view;
 * findRequiredViewAsType fails at bind time if the view is absent or has another type. unbind
 * clears the target and its field, so a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ContactIndexHolder_ViewBinding implements Unbinder {
    private ContactIndexHolder target;

    @UiThread
    public ContactIndexHolder_ViewBinding(ContactIndexHolder target, View source) {
        this.target = target;

        target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.menu_right_list_header_tv, "field 'mIndexTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactIndexHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexTv = null;
    }
}
