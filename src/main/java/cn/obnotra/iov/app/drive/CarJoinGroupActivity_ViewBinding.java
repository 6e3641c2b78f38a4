/*
 * Connects CarJoinGroupActivity's two view fields to views in its layout and clears them again on
 * unbind.
 */
package cn.obnotra.iov.app.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarJoinGroupActivity_ViewBinding implements Unbinder {
    private CarJoinGroupActivity target;

    @UiThread
    public CarJoinGroupActivity_ViewBinding(CarJoinGroupActivity target) {
        // With no explicit root, views are searched for in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarJoinGroupActivity_ViewBinding(CarJoinGroupActivity target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing or the view is not of the expected type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarJoinGroupActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mContentLayout = null;
    }
}
