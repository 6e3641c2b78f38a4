/*
 * Wires a HeaderSelectView to its layout. The constructor looks up two required child views into
 * the target's fields. It also attaches debounced click listeners to four menu entries, each
 * forwarding to one handler method on the target, and keeps those four views so unbind can detach
 * them. The one-argument constructor searches the target itself for these views. unbind works only
 * once: it clears the target reference first, so a second call throws IllegalStateException, then
 * nulls the bound fields and removes every listener.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class HeaderSelectView_ViewBinding implements Unbinder {
    private HeaderSelectView target;

    private View view2131298241;

    private View view2131298240;

    private View view2131298256;

    private View view2131298244;

    @UiThread
    public HeaderSelectView_ViewBinding(HeaderSelectView target) {
        // The target is passed as the View to search, so all ids must be found among its own
        // descendants.
        this(target, target);
    }

    @UiThread
    public HeaderSelectView_ViewBinding(final HeaderSelectView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception instead of returning null when the id is
        // missing or has another type; the quoted text names the field in that error.
        target.friendHintView = Utils.findRequiredViewAsType(source, R.id.friend_hint, "field 'friendHintView'", TextView.class);
        target.friendDotView = Utils.findRequiredViewAsType(source, R.id.friend_dot, "field 'friendDotView'", SmallDotView.class);
        view = Utils.findRequiredView(source, R.id.menu_right_add_friend, "method 'onAddFriend'");
        // Each clickable view is kept in its own field so unbind can later remove exactly the
        // listener set here.
        view2131298241 = view;
        // DebouncingOnClickListener delivers clicks through doClick and drops rapid repeats, so
        // one tap leads to one onAddFriend call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_right_add_car, "method 'onAddCar'");
        view2131298240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddCar();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_right_public, "method 'onGetPublicAccount'");
        view2131298256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetPublicAccount();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_right_circle, "method 'onGetCircleList'");
        view2131298244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCircleList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderSelectView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a repeated unbind fail at the check above instead
        // of reaching the already-nulled view fields.
        this.target = null;

        target.friendHintView = null;
        target.friendDotView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the target.
        view2131298241.setOnClickListener(null);
        view2131298241 = null;
        view2131298240.setOnClickListener(null);
        view2131298240 = null;
        view2131298256.setOnClickListener(null);
        view2131298256 = null;
        view2131298244.setOnClickListener(null);
        view2131298244 = null;
    }
}
