/*
 * Attaches SearchTrackActivity's views and click handlers to its layout, and detaches them again.
 * The constructor looks up each required view by id and stores it in the activity's fields. It
 * also adds debouncing click listeners that call clearData, cancel and clearRecentData. The three
 * clicked views are kept in fields only so that unbind can remove their listeners. unbind nulls
 * every bound field and may run only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SearchTrackActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; a null value marks the bindings as already cleared.
     */
    private SearchTrackActivity target;

    /**
     * This field and the next two hold the clear-input, cancel and clear-history views, so that
     * unbind can remove their click listeners.
     */
    private View view2131297293;
    private View view2131296537;
    private View view2131296503;

    @UiThread
    public SearchTrackActivity_ViewBinding(SearchTrackActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchTrackActivity_ViewBinding(final SearchTrackActivity target, View source) {
        this.target = target;

        View view;
        target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
        // The description string names both the field and the click method, for the error raised
        // when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
        view2131297293 = view;
        // DebouncingOnClickListener drops clicks that come too quickly after one another, so a
        // double tap does not call clearData twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearData();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        view2131296537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        target.mRecentSearchLayout = Utils.findRequiredViewAsType(source, R.id.recent_search_layout, "field 'mRecentSearchLayout'", LinearLayout.class);
        target.mRecentSearchListView = Utils.findRequiredViewAsType(source, R.id.recent_search_list, "field 'mRecentSearchListView'", RecyclerView.class);
        target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'mSearchListView'", RecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
        // The clear-history button is bound only to a method, so it is looked up without being
        // stored in a field of the activity.
        view = Utils.findRequiredView(source, R.id.btn_clear_recent, "method 'clearRecentData'");
        view2131296503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearRecentData();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTrackActivity target = this.target;
        // A second call fails here instead of dereferencing the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchFilterView = null;
        target.mCleanBtn = null;
        target.mCancel = null;
        target.mRecentSearchLayout = null;
        target.mRecentSearchListView = null;
        target.mSearchListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;

        // Removing the listeners drops the views' references to the old target.
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131296537.setOnClickListener(null);
        view2131296537 = null;
        view2131296503.setOnClickListener(null);
        view2131296503 = null;
    }
}
