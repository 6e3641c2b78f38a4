/*
 * Binds RankingShareActivity's capture layout and routes clicks on header_right_icon to
 * onShareClick. unbind clears the field and detaches the listener, and it can run only once.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankingShareActivity_ViewBinding implements Unbinder {
    private RankingShareActivity target;

    private View view2131297657;

    /**
     * Uses the window's decor view as the search root, so views anywhere in the window, including
     * the header, can be found.
     */
    @UiThread
    public RankingShareActivity_ViewBinding(RankingShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingShareActivity_ViewBinding(final RankingShareActivity target, View source) {
        this.target = target;

        View view;
        target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.ranking_layout, "field 'mMainlayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingShareActivity target = this.target;
        // Nulling target before clearing fields makes a repeated unbind fail with
        // IllegalStateException instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainlayout = null;

        // The listener captures the activity, so it is removed before the view reference is
        // dropped.
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
    }
}
