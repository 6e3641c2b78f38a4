/*
 * Binds the views of a ChooseCityActivity's layout to the activity's fields and connects the city
 * list item click, the clear button and the cancel button to the activity's methods, and unbind
 * undoes all of it. The one-argument constructor searches from the window's decor view, so it can
 * only find the views once the activity's content has been set. Each lookup throws an exception
 * naming the field if the id is absent or the view has the wrong type. The three views that carry
 * listeners are kept in fields so that unbind can detach those listeners, and unbind may run only
 * once.
 */
package cn.obnotra.iov.app.util.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class ChooseCityActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; a null value marks the bindings as cleared, and unbind
     * checks it.
     */
    private ChooseCityActivity target;

    /**
     * This field and the next two keep the views that received listeners, because nulling the
     * activity's fields alone would leave each listener attached and still pointing at the
     * activity.
     */
    private View cityListView;
    private View clearBtnView;
    private View cancelView;

    @UiThread
    public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
        // The decor view spans the whole window, so every id in the activity's content lies
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseCityActivity_ViewBinding(final ChooseCityActivity target, View source) {
        this.target = target;

        View view;
        // The untyped lookup is used here because the raw view is needed twice: once cast to the
        // field's type and once to attach the item listener; the description string only feeds the
        // error message.
        view = Utils.findRequiredView(source, R.id.city_list, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.city_list, "field 'mListView'", ListView.class);
        cityListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_city_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
        target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEt'", EditText.class);
        target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'clearKeywords'");
        target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
        clearBtnView = view;
        // The debouncing listener drops a repeat click that arrives right after one is handled, so
        // a quick double tap calls clearKeywords once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearKeywords();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        cancelView = view;
        // Same debouncing as the clear button, here guarding onCancel against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCityActivity target = this.target;
        // A second unbind fails here rather than touching views whose references are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields are cleared so that any later call hits the guard
        // above.
        this.target = null;

        target.mListView = null;
        target.mRecyclerView = null;
        target.mAlphabeticBar = null;
        target.mAlphabeticTv = null;
        target.mSearchEt = null;
        target.mInputSearchLayout = null;
        target.mSearchLayout = null;
        target.mClearBtn = null;
        target.mCancel = null;
        target.mMainLayout = null;
        target.mCommonHeaderView = null;

        ((AdapterView<?>) cityListView).setOnItemClickListener(null);
        cityListView = null;
        // Removing the listener drops the anonymous class's hidden reference to the activity,
        // which would otherwise outlive the binding.
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
