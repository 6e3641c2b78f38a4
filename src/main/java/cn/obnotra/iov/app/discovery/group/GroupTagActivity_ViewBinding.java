/*
 * Connects the activity's bound fields to its layout. The constructor looks up four required views
 * by id and stores them in the target's fields. It also routes clicks on the header's right title
 * to goSave through a debouncing listener. unbind clears all of these and can run only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class GroupTagActivity_ViewBinding implements Unbinder {
    private GroupTagActivity target;

    private View headerRightTitleView;

    @UiThread
    public GroupTagActivity_ViewBinding(GroupTagActivity target) {
        // With no source view given, the window's decor view is used as the root for every id
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupTagActivity_ViewBinding(final GroupTagActivity target, View source) {
        this.target = target;

        View view;
        target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.f_view, "field 'mGridLayout'", GridViewNoVScroll.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_main, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_data, "field 'mDataLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goSave'");
        // The clicked view is kept so unbind can detach its listener later.
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupTagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind call hits the check above and throws.
        this.target = null;

        target.mGridLayout = null;
        target.mListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;

        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
