/*
 * Connects a LifeFragment's view fields to views found by id under a given root, and routes clicks
 * on the filter header to the fragment's filter method. The header view is also kept here so
 * unbind can remove its listener. unbind clears every field and can succeed only once.
 */
package cn.obnotra.iov.app.discovery.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.cstonline.peldeno3.R;

public class LifeFragment_ViewBinding implements Unbinder {
    private LifeFragment target;

    private View filterStickyHeaderLayoutView;

    @UiThread
    public LifeFragment_ViewBinding(final LifeFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing or the view has
        // the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshAutoLoadRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout' and method 'filter'");
        target.mFilterStickyHeaderLayout = Utils.castView(view, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'", RelativeLayout.class);
        filterStickyHeaderLayoutView = view;
        // The debouncing listener suppresses rapid repeated clicks, so filter is not triggered
        // again by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter();
            }
        });
        target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.filter_result_tv, "field 'mFilterTv'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mRefreshPromptTxt = Utils.findRequiredViewAsType(source, R.id.prompt_text, "field 'mRefreshPromptTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mFilterStickyHeaderLayout = null;
        target.mFilterTv = null;
        target.mMainLayout = null;
        target.mRefreshPromptTxt = null;

        filterStickyHeaderLayoutView.setOnClickListener(null);
        filterStickyHeaderLayoutView = null;
    }
}
