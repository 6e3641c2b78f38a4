/*
 * Binds ActivityIntroActivity's view fields to the matching views in its layout and sends taps on
 * four views to the activity's collection(), applyOrCallFriends(), enterGroup() and invite()
 * methods. A view that is both a field and a click source is fetched once, cast for the field, and
 * kept in a view-named field for its listener. unbind() works in a fixed order: it clears target,
 * nulls every field it set, and then detaches each listener, so none of those listeners reaches
 * the activity any more.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivityIntroActivity_ViewBinding implements Unbinder {
    private ActivityIntroActivity target;

    /**
     * Each of these four views is held only so unbind() can clear the click listener set on it;
     * nothing else in this class reads them.
     */
    private View view2131297657;
    private View view2131296323;
    private View view2131297315;
    private View view2131297659;

    @UiThread
    public ActivityIntroActivity_ViewBinding(ActivityIntroActivity target) {
        // Every lookup below starts from the decor view, so the activity must already have its
        // content view in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityIntroActivity_ViewBinding(final ActivityIntroActivity target, View source) {
        this.target = target;

        View view;
        // A failed lookup throws with this description, which names both the field and the
        // collection() handler that rely on this view.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mCollectionBtn' and method 'collection'");
        target.mCollectionBtn = Utils.castView(view, R.id.header_right_icon, "field 'mCollectionBtn'", ImageButton.class);
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collection();
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one step and is used for
        // views that only fill a field; views that also take a click go through findRequiredView
        // and then castView, so the raw view can be stored as well.
        target.mCollectedIv = Utils.findRequiredViewAsType(source, R.id.iv_collected, "field 'mCollectedIv'", ImageView.class);
        target.mLeftHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_left_star, "field 'mLeftHeartIv'", ImageView.class);
        target.mRightHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_right_star, "field 'mRightHeartIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.participants_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = Utils.castView(view, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = Utils.castView(view, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.mAppliedNumTv = Utils.findRequiredViewAsType(source, R.id.tv_applied_numbers, "field 'mAppliedNumTv'", TextView.class);
        target.mMalesTv = Utils.findRequiredViewAsType(source, R.id.tv_male_numbers, "field 'mMalesTv'", TextView.class);
        target.mFemalesTv = Utils.findRequiredViewAsType(source, R.id.tv_female_numbers, "field 'mFemalesTv'", TextView.class);
        target.mActivityStateTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_state, "field 'mActivityStateTv'", TextView.class);
        // This layout is both a field and the trigger for applyOrCallFriends(), so a single lookup
        // supplies the cast field and the stored listener view.
        view = Utils.findRequiredView(source, R.id.activity_state_layout, "field 'mActivityStateLayout' and method 'applyOrCallFriends'");
        target.mActivityStateLayout = Utils.castView(view, R.id.activity_state_layout, "field 'mActivityStateLayout'", RelativeLayout.class);
        view2131296323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyOrCallFriends();
            }
        });
        // The group layout follows the same pattern: the field and the enterGroup() listener share
        // one lookup.
        view = Utils.findRequiredView(source, R.id.enter_group_layout, "field 'mGroupLayout' and method 'enterGroup'");
        target.mGroupLayout = Utils.castView(view, R.id.enter_group_layout, "field 'mGroupLayout'", RelativeLayout.class);
        view2131297315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterGroup();
            }
        });
        // The sub icon backs no field; it is looked up only so the invite() listener can be
        // attached to it.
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
        ActivityIntroActivity target = this.target;
        // After the first unbind() target is null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCollectionBtn = null;
        target.mCollectedIv = null;
        target.mLeftHeartIv = null;
        target.mRightHeartIv = null;
        target.mRecyclerView = null;
        target.mContentLayout = null;
        target.mDataLayout = null;
        target.mAppliedNumTv = null;
        target.mMalesTv = null;
        target.mFemalesTv = null;
        target.mActivityStateTv = null;
        target.mActivityStateLayout = null;
        target.mGroupLayout = null;

        // Listeners are cleared after the fields, and each stored view is nulled as well, so this
        // binding keeps no views afterwards.
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131297315.setOnClickListener(null);
        view2131297315 = null;
        view2131297659.setOnClickListener(null);
        view2131297659 = null;
    }
}
