/*
 * Binds ActivityDetailsActivity's view fields to its layout and sends taps on two header views to
 * the activity's collection() and invite() methods. A view that serves as both a field and a click
 * source is looked up once, cast for the field, and also stored for its listener. unbind() first
 * clears target, then nulls the activity's fields, then detaches both listeners, and a second call
 * throws.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivityDetailsActivity_ViewBinding implements Unbinder {
    private ActivityDetailsActivity target;

    /**
     * Both stored views exist only so unbind() can remove the listeners attached to them.
     */
    private View view2131297657;
    private View view2131297659;

    @UiThread
    public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityDetailsActivity_ViewBinding(final ActivityDetailsActivity target, View source) {
        this.target = target;

        View view;
        // If the view is missing, the thrown error carries this description, which names the field
        // and the handler that both depend on it.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mCollectionBtn' and method 'collection'");
        target.mCollectionBtn = Utils.castView(view, R.id.header_right_icon, "field 'mCollectionBtn'", ImageButton.class);
        view2131297657 = view;
        // ButterKnife's DebouncingOnClickListener drops any click that arrives before its reset,
        // posted to the main thread, has run, so taps in quick succession reach collection() only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collection();
            }
        });
        target.mCollectedIv = Utils.findRequiredViewAsType(source, R.id.iv_collected, "field 'mCollectedIv'", ImageView.class);
        target.mLeftHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_left_star, "field 'mLeftHeartIv'", ImageView.class);
        target.mRightHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_right_star, "field 'mRightHeartIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.outer_content_layout, "field 'mOuterLayout'");
        target.mOuterLayout = Utils.castView(view, R.id.outer_content_layout, "field 'mOuterLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = Utils.castView(view, R.id.bottom_layout, "field 'mBottomLayout'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_info_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        // The sub icon has no field and is looked up only so the invite() listener can be
        // attached.
        view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "method 'invite'");
        view2131297659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invite();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any repeat call fail at the check above.
        this.target = null;

        target.mCollectionBtn = null;
        target.mCollectedIv = null;
        target.mLeftHeartIv = null;
        target.mRightHeartIv = null;
        target.mOuterLayout = null;
        target.mBottomLayout = null;
        target.mRecyclerView = null;

        // The listeners capture the final target, so removing them means the views no longer lead
        // back to the activity through this binding.
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
        view2131297659.setOnClickListener(null);
        view2131297659 = null;
    }
}
