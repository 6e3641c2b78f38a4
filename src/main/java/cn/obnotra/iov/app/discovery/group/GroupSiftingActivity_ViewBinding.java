/*
 * Binds the list and layout fields of GroupSiftingActivity and routes clicks on the header's right
 * title to GoGroupList. unbind undoes both.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupSiftingActivity_ViewBinding implements Unbinder {
    private GroupSiftingActivity target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View headerRightTitleView;

    @UiThread
    public GroupSiftingActivity_ViewBinding(GroupSiftingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupSiftingActivity_ViewBinding(final GroupSiftingActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_sifting_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'GoGroupList'");
        headerRightTitleView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // GoGroupList twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoGroupList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupSiftingActivity target = this.target;
        // The first call clears target, so a second unbind throws; the header listener is removed
        // along with the field references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLayout = null;

        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
