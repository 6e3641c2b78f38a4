/*
 * Connects a RecommendHolder to its layout. The constructor looks up every view by id into the
 * holder's fields. For the three tappable layouts it also keeps the view in a field of its own and
 * routes its clicks to the holder's onClick. unbind reverses this by clearing the holder's fields
 * and detaching those three listeners. The binding is single-use: after unbind the target is null,
 * and a further unbind throws.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RecommendHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RecommendHolder target;

    /**
     * These three views are kept only so unbind can remove their click listeners, because the
     * holder's own fields are nulled before that step.
     */
    private View recommend1LayoutView;
    private View recommend2LayoutView;
    private View signInLayoutView;

    @UiThread
    public RecommendHolder_ViewBinding(final RecommendHolder target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
        // Reused for each clickable layout: it is looked up once without a type, cast for the
        // holder field, stored here, and then given the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.recommend_1_layout, "field 'mRecommend1Layout' and method 'onClick'");
        target.mRecommend1Layout = Utils.castView(view, R.id.recommend_1_layout, "field 'mRecommend1Layout'", LinearLayout.class);
        recommend1LayoutView = view;
        // The debouncing listener ignores a click that follows another in quick succession, so a
        // fast double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so onClick can tell the three layouts apart
                // by id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_2_layout, "field 'mRecommend2Layout' and method 'onClick'");
        target.mRecommend2Layout = Utils.castView(view, R.id.recommend_2_layout, "field 'mRecommend2Layout'", LinearLayout.class);
        recommend2LayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_in_layout, "field 'mSignInLayout' and method 'onClick'");
        target.mSignInLayout = Utils.castView(view, R.id.sign_in_layout, "field 'mSignInLayout'", LinearLayout.class);
        signInLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Any missing id or wrong view type fails here with the quoted field description, so the
        // layout must contain every id this class uses.
        target.mRcmd1TitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_1_title_tv, "field 'mRcmd1TitleTv'", TextView.class);
        target.mRcmd1SubtitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_1_subtitle_tv, "field 'mRcmd1SubtitleTv'", TextView.class);
        target.mRcmd2TitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_2_title_tv, "field 'mRcmd2TitleTv'", TextView.class);
        target.mRcmd2SubtitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_2_subtitle_tv, "field 'mRcmd2SubtitleTv'", TextView.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, android.support.v4.R.id.right_icon, "field 'mRightIcon'", ImageView.class);
        target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the holder's fields drops its references to the views after unbinding.
        target.mRootLayout = null;
        target.mRecommend1Layout = null;
        target.mRecommend2Layout = null;
        target.mSignInLayout = null;
        target.mRcmd1TitleTv = null;
        target.mRcmd1SubtitleTv = null;
        target.mRcmd2TitleTv = null;
        target.mRcmd2SubtitleTv = null;
        target.mRightIcon = null;
        target.mLeftIcon = null;

        // Removing the listeners drops the anonymous classes' references to the target, so a view
        // that outlives the holder no longer calls into it.
        recommend1LayoutView.setOnClickListener(null);
        recommend1LayoutView = null;
        recommend2LayoutView.setOnClickListener(null);
        recommend2LayoutView = null;
        signInLayoutView.setOnClickListener(null);
        signInLayoutView = null;
    }
}
