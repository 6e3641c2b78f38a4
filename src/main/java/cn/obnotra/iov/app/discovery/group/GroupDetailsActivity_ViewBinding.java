/*
 * Binds GroupDetailsActivity's view fields to views looked up by id and routes the join button's
 * clicks to onClick; unbind drops these references again. The constructor must run after the
 * activity's content view is set, since every lookup is required.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
    private GroupDetailsActivity target;

    /**
     * Kept so unbind can remove the click listener from the join button.
     */
    private View view2131297316;

    @UiThread
    public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target) {
        // Given only the activity, views are searched in its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupDetailsActivity_ViewBinding(final GroupDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.mBgImgView = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBgImgView'", SquareImageView.class);
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mPullHeadLayout = Utils.findRequiredViewAsType(source, R.id.pull_head_layout, "field 'mPullHeadLayout'", GroupPullHeadLayout.class);
        target.mLinGroupScroll = Utils.findRequiredViewAsType(source, R.id.lin_group_scroll, "field 'mLinGroupScroll'", GroupScrollView.class);
        // The join button is fetched once as a plain View, so the same reference serves the cast
        // field, the listener and view2131297316.
        view = Utils.findRequiredView(source, R.id.enter_or_join_group_layout, "field 'mEnterOrJoinGroupLayout' and method 'onClick'");
        target.mEnterOrJoinGroupLayout = Utils.castView(view, R.id.enter_or_join_group_layout, "field 'mEnterOrJoinGroupLayout'", WithImageButton.class);
        view2131297316 = view;
        // DebouncingOnClickListener passes clicks on to target.onClick; the clicked View is not
        // forwarded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupDetailsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mBgImgView = null;
        target.mContainerLayout = null;
        target.mPullHeadLayout = null;
        target.mLinGroupScroll = null;
        target.mEnterOrJoinGroupLayout = null;
        target.mContentLayout = null;

        view2131297316.setOnClickListener(null);
        view2131297316 = null;
    }
}
