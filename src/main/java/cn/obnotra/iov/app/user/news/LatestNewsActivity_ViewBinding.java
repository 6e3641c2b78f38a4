/*
 * Connects LatestNewsActivity's fields and header handlers to its views. The constructor looks up
 * main_layout, id_news_recycler and header_right_title under a root view and attaches the click
 * and long-click handlers, and unbind removes them.
 */
package cn.obnotra.iov.app.user.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class LatestNewsActivity_ViewBinding implements Unbinder {
    private LatestNewsActivity target;

    private View view2131297660;

    @UiThread
    public LatestNewsActivity_ViewBinding(LatestNewsActivity target) {
        // With no root given, the window's decor view is used to search for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LatestNewsActivity_ViewBinding(final LatestNewsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // message names the field.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_news_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
        View view;
        // One header view carries both handlers, so it is kept in view2131297660 for unbind.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'publishImage' and method 'publishText'");
        view2131297660 = view;
        // The debouncing listener forwards a tap to publishImage.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publishImage();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // Returning publishText's result lets it decide whether the long press is
                // consumed.
                return target.publishText();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LatestNewsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mPullRecyclerView = null;

        // Listeners are removed before the reference is dropped, so the view no longer calls into
        // the activity.
        view2131297660.setOnClickListener(null);
        view2131297660.setOnLongClickListener(null);
        view2131297660 = null;
    }
}
