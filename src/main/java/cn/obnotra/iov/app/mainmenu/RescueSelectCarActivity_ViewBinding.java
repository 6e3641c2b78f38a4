/*
 * Binds RescueSelectCarActivity's list: the lookup stores R.id.select_car_list in mListView and
 * fails if the id is missing. unbind clears the field and works once, since it nulls target first
 * and a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RescueSelectCarActivity_ViewBinding implements Unbinder {
    private RescueSelectCarActivity target;

    @UiThread
    public RescueSelectCarActivity_ViewBinding(RescueSelectCarActivity target) {
        // The activity's window decor view is the search root, so the layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RescueSelectCarActivity_ViewBinding(RescueSelectCarActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RescueSelectCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
