/*
 * Connects ActivitiesActivity's view fields to the views in its layout, sends clicks on the header
 * right title to its filter() method, and undoes both in unbind(). Each lookup goes through
 * ButterKnife's Utils, which throws if an id is missing from the layout or its view has another
 * type, so a layout change shows up at bind time rather than as a null later.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivitiesActivity_ViewBinding implements Unbinder {
    private ActivitiesActivity target;

    /**
     * Kept only so unbind() can remove the click listener from the same view.
     */
    private View view2131297660;

    @UiThread
    public ActivitiesActivity_ViewBinding(ActivitiesActivity target) {
        // The window's decor view is the root for every lookup, so the activity's content view
        // must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitiesActivity_ViewBinding(final ActivitiesActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activities_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = Utils.castView(view, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mHeaderLeftTv = Utils.findRequiredViewAsType(source, R.id.header_left_title, "field 'mHeaderLeftTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'filter'");
        view2131297660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitiesActivity target = this.target;
        // target is cleared on the first call, so a second unbind() fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mContentLayout = null;
        target.mHeaderLeftTv = null;

        view2131297660.setOnClickListener(null);
        view2131297660 = null;
    }
}
