/*
 * Connects a GroupEditorActivity to its layout. The constructor looks up seven views by id and
 * stores them in the activity's fields. It then finds four row views and gives each a click
 * listener that calls the matching go* method on the activity. unbind reverses this by clearing
 * the activity fields and the listeners, and it can run only once per binding. The four view
 * fields keep the clickable rows so that unbind can still reach them after construction.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.cstonline.peldeno3.R;

public class GroupEditorActivity_ViewBinding implements Unbinder {
    private GroupEditorActivity target;

    private View view2131298035;
    private View view2131298034;
    private View view2131298037;
    private View view2131298036;

    @UiThread
    public GroupEditorActivity_ViewBinding(GroupEditorActivity target) {
        // Uses the window's decor view as the search root. The activity's content view must
        // therefore already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupEditorActivity_ViewBinding(final GroupEditorActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source or if the view is not of
        // the named class. The quoted text names the field in that error message.
        target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.lin_group_scroll, "field 'mScrollView'", ScrollView.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.pull_head_layout, "field 'mHeadLayout'", GroupPullHeadLayout.class);
        target.mTextGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_edit_name, "field 'mTextGroupName'", TextView.class);
        target.mTextGroupAddress = Utils.findRequiredViewAsType(source, R.id.text_group_edit_address, "field 'mTextGroupAddress'", TextView.class);
        target.mTextGroupSign = Utils.findRequiredViewAsType(source, R.id.text_group_edit_sign, "field 'mTextGroupSign'", TextView.class);
        target.mGroupTagShowView = Utils.findRequiredViewAsType(source, R.id.group_tag_view, "field 'mGroupTagShowView'", GridViewNoVScroll.class);
        view2131298035 = Utils.findRequiredView(source, R.id.lin_group_edit_name, "method 'goGroupName'");
        // The debouncing listener drops a second click that arrives before it re-enables itself,
        // so a rapid double tap calls goGroupName once. The same holds for the three rows below.
        view2131298035.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGroupName();
            }
        });
        view2131298034 = Utils.findRequiredView(source, R.id.lin_group_edit_address, "method 'goGroupAddress'");
        view2131298034.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGroupAddress();
            }
        });
        view2131298037 = Utils.findRequiredView(source, R.id.lin_group_edit_tag, "method 'goGroupTag'");
        view2131298037.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGroupTag();
            }
        });
        view2131298036 = Utils.findRequiredView(source, R.id.lin_group_edit_sign, "method 'goGroupSign'");
        view2131298036.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGroupSign();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupEditorActivity target = this.target;
        // A second call fails here, because target is set to null right after this check and every
        // later unbind finds it null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from keeping references to views after
        // unbinding.
        target.mBackgroundImg = null;
        target.mScrollView = null;
        target.mHeadLayout = null;
        target.mTextGroupName = null;
        target.mTextGroupAddress = null;
        target.mTextGroupSign = null;
        target.mGroupTagShowView = null;

        // Each listener is removed before its row reference is dropped, because every listener
        // holds the activity as its final target.
        view2131298035.setOnClickListener(null);
        view2131298035 = null;
        view2131298034.setOnClickListener(null);
        view2131298034 = null;
        view2131298037.setOnClickListener(null);
        view2131298037 = null;
        view2131298036.setOnClickListener(null);
        view2131298036 = null;
    }
}
