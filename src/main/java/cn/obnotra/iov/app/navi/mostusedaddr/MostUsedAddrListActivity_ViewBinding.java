/*
 * Binds MostUsedAddrListActivity to its layout. The constructor fills the activity's eight view
 * fields from the window's views. It also attaches debounced click handlers that call onHomeClick,
 * onCompClick, delHomeAddr, delCompAddr and onHeaderRightBth. unbind() nulls those fields,
 * detaches each handler, and throws if it is run twice.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MostUsedAddrListActivity_ViewBinding implements Unbinder {
    private MostUsedAddrListActivity target;

    /**
     * Each clicked view is held here so that unbind() can remove its listener. header_right_icon
     * has no activity field and is reached only through headerRightView.
     */
    private View homeClickView;
    private View compClickView;
    private View homeDeleteView;
    private View compDeleteView;
    private View headerRightView;

    @UiThread
    public MostUsedAddrListActivity_ViewBinding(MostUsedAddrListActivity target) {
        // Searching from the decor view finds the header icon as well as the content views, since
        // all of them sit under the window root.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public MostUsedAddrListActivity_ViewBinding(final MostUsedAddrListActivity target, View source) {
        this.target = target;

        View view;
        target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHomeTv'", TextView.class);
        target.mCompTv = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompTv'", TextView.class);
        // home_view is both a field and a click target, so one lookup feeds the field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.home_view, "field 'mHomeView' and method 'onHomeClick'");
        target.mHomeView = view;
        homeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.comp_view, "field 'mCompView' and method 'onCompClick'");
        target.mCompView = view;
        compClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompClick();
            }
        });
        // The activity's initData() passes these two views to ViewTipModule, and it runs after
        // binding, so they must be set here.
        target.mContentLayout = Utils.findRequiredViewAsType(source, R
                .id.content_layout, "field 'mContentLayout'", ViewGroup.class);
        target.mContentRecycler = Utils.findRequiredViewAsType(source,
                R.id.content_list,
                "field 'mContentRecycler'",
                RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.home_delete_btn, "field 'mDelHomeBtn' and method 'delHomeAddr'");
        target.mDelHomeBtn = view;
        homeDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delHomeAddr();
            }
        });
        view = Utils.findRequiredView(source, R.id.comp_delete_btn, "field 'mDelCompBtn' and method 'delCompAddr'");
        target.mDelCompBtn = view;
        compDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delCompAddr();
            }
        });
        // The header icon only triggers onHeaderRightBth, which opens the set-address screen with
        // type 2.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onHeaderRightBth'");
        headerRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeaderRightBth();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MostUsedAddrListActivity target = this.target;
        // The first unbind() clears target, so a second call throws instead of nulling fields that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeTv = null;
        target.mCompTv = null;
        target.mHomeView = null;
        target.mCompView = null;
        target.mContentLayout = null;
        target.mContentRecycler = null;
        target.mDelHomeBtn = null;
        target.mDelCompBtn = null;

        // Removing the listeners stops the views from holding the anonymous handlers, which refer
        // to the activity.
        homeClickView.setOnClickListener(null);
        homeClickView = null;
        compClickView.setOnClickListener(null);
        compClickView = null;
        homeDeleteView.setOnClickListener(null);
        homeDeleteView = null;
        compDeleteView.setOnClickListener(null);
        compDeleteView = null;
        headerRightView.setOnClickListener(null);
        headerRightView = null;
    }
}
