/*
 * Wires a SearchAllActivity to its layout. The second constructor looks up each required view
 * under source and stores it in the activity's fields. It also attaches debounced click listeners
 * that call the activity's handlers for the clear, back and search buttons and for the four
 * category rows (carlooper, group, active, topic). Each clickable view is also kept in a field of
 * its own, so unbind can later detach its listener. unbind nulls every activity field it set and
 * can succeed only once per binding; a second call throws.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchAllActivity_ViewBinding implements Unbinder {
    private SearchAllActivity target;

    /**
     * Each viewNNN field keeps a view that received a listener so unbind can remove that listener.
     * The four category rows are held only here, because the activity has no field for them.
     */
    private View view2131297293;
    private View view2131298930;
    private View view2131298933;
    private View view2131296828;
    private View view2131297603;
    private View view2131296299;
    private View view2131299343;

    @UiThread
    public SearchAllActivity_ViewBinding(SearchAllActivity target) {
        // Uses the window's decor view as the search root, so every id must already be in the
        // activity's inflated content; call this only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchAllActivity_ViewBinding(final SearchAllActivity target, View source) {
        this.target = target;

        target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
        // One lookup serves both the field and the click handler. castView then checks that the
        // found view is an ImageButton and throws if the layout uses another widget type.
        View view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
        view2131297293 = view;
        // DebouncingOnClickListener drops repeat taps that arrive before its reset runs, so
        // clearData fires once for a quick burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearData();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
        target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
        view2131298930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
        target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
        view2131298933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchData();
            }
        });
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecycleView'", PullToRefreshRecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        // The category rows are bound only for their clicks, and each one routes to a different
        // search method on the activity.
        view = Utils.findRequiredView(source, R.id.carlooper_layout, "method 'searchCarlooperData'");
        view2131296828 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchCarlooperData();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_layout, "method 'searchGroupData'");
        view2131297603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchGroupData();
            }
        });
        view = Utils.findRequiredView(source, R.id.active_layout, "method 'searchActivityData'");
        view2131296299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchActivityData();
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_layout, "method 'searchTopicData'");
        view2131299343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchTopicData();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAllActivity target = this.target;
        // A null target means unbind already ran. Throwing here keeps a second call from touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views. The listener removal
        // below also drops each anonymous listener's hold on the final target captured in the
        // constructor.
        target.mSearchFilterView = null;
        target.mCleanBtn = null;
        target.mBack = null;
        target.mSearchBtn = null;
        target.mEmptyLayout = null;
        target.mRecycleView = null;
        target.mMainLayout = null;
        target.mContentLayout = null;

        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131298930.setOnClickListener(null);
        view2131298930 = null;
        view2131298933.setOnClickListener(null);
        view2131298933 = null;
        view2131296828.setOnClickListener(null);
        view2131296828 = null;
        view2131297603.setOnClickListener(null);
        view2131297603 = null;
        view2131296299.setOnClickListener(null);
        view2131296299 = null;
        view2131299343.setOnClickListener(null);
        view2131299343 = null;
    }
}
