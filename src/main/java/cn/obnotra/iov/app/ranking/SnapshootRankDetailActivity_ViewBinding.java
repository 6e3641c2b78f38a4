/*
 * Binds SnapshootRankDetailActivity's capture layout, ViewPager and tab bar, and routes clicks on
 * header_right_icon to share. unbind nulls the three fields and detaches the listener. It can run
 * only once per instance.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class SnapshootRankDetailActivity_ViewBinding implements Unbinder {
    private SnapshootRankDetailActivity target;

    private View view2131297657;

    @UiThread
    public SnapshootRankDetailActivity_ViewBinding(SnapshootRankDetailActivity target) {
        // Searches from the window's decor view, so the header icon and the content views are both
        // reachable from one root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnapshootRankDetailActivity_ViewBinding(final SnapshootRankDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has another type, so a layout lacking any of
        // these three views fails at bind time.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'", FrameLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SnapshootRankDetailActivity target = this.target;
        // The null check makes a second unbind throw instead of clearing fields that may already
        // belong to another binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mViewPager = null;
        target.mSlidingTableTabLayout = null;

        // Removing the listener drops the anonymous class's hold on the activity before the view
        // reference is cleared.
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
    }
}
