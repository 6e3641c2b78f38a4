/*
 * Connects SearchPeldenoActivity's layout to its fields. The constructor finds each id under
 * source and casts it to the declared widget type. For the clear, back and search buttons it
 * installs debounced listeners that call clearData, backUp and searchData. Those three views are
 * also kept in this binding so unbind can remove their listeners after nulling the activity's
 * fields.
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

/**
 * Attaches SearchPeldenoActivity's eight view fields and three click handlers; unbind may run only
 * once.
 */
public class SearchPeldenoActivity_ViewBinding implements Unbinder {
    private SearchPeldenoActivity target;

    /**
     * Hold the three clickable views. unbind nulls the activity's fields for them first, so it
     * uses these copies to detach the listeners.
     */
    private View view2131298930;
    private View view2131297293;
    private View view2131298933;

    @UiThread
    public SearchPeldenoActivity_ViewBinding(SearchPeldenoActivity target) {
        // Searches the whole decor view, so this works only after the activity has set its
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchPeldenoActivity_ViewBinding(final SearchPeldenoActivity target, View source) {
        this.target = target;

        target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
        // A missing id, or a view of the wrong class, throws here; the quoted text names the field
        // and the method in the message.
        View view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
        view2131297293 = view;
        // The listener captures the final target, so clicks reach the activity until unbind
        // removes the listener.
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
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecycleView'", PullToRefreshRecyclerView.class);
        // Uses R.id.empty_layout, the id that SearchPeldenoActivity declares for mEmptyLayout.
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPeldenoActivity target = this.target;
        // The target reference is cleared right after this check, so any later call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchFilterView = null;
        target.mCleanBtn = null;
        target.mBack = null;
        target.mSearchBtn = null;
        target.mContentLayout = null;
        target.mMainLayout = null;
        target.mRecycleView = null;
        target.mEmptyLayout = null;

        // Listeners are removed from the stored views, not from the activity fields nulled above,
        // so the order of these two blocks does not matter.
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131298930.setOnClickListener(null);
        view2131298930 = null;
        view2131298933.setOnClickListener(null);
        view2131298933 = null;
    }
}
