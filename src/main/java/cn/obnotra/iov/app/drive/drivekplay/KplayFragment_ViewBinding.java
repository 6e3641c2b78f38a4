/*
 * Connects a KplayFragment to its layout. The constructor finds each required view under source
 * and stores it in the fragment's fields. It also attaches debounced click listeners that send
 * taps on the right arrow, left arrow, more button and back button to playNext, playPrew,
 * toKplayMainPage and finishKplayFragment. The four view2131... fields keep those clicked views so
 * unbind can detach their listeners later. Call unbind once: it leaves the fragment's bound fields
 * null, and a second call throws.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class KplayFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled in. unbind sets it to null, which also marks the binding as
     * released.
     */
    private KplayFragment target;

    /**
     * These four fields hold the views that carry click listeners, only so unbind can clear those
     * listeners. For the back button, which has no field on the fragment, this is the only
     * reference.
     */
    private View view2131297963;
    private View view2131297955;
    private View view2131298312;
    private View view2131298311;

    /**
     * Each findRequired/castView call throws an exception naming the quoted field or method if the
     * id is missing or the view has the wrong type. A layout lacking any of these ids therefore
     * fails at bind time, not at first use.
     */
    @UiThread
    public KplayFragment_ViewBinding(final KplayFragment target, View source) {
        this.target = target;

        View view;
        target.mChannelPager = Utils.findRequiredViewAsType(source, R.id.channel_pager, "field 'mChannelPager'", LoopRecyclerViewPager.class);
        target.mMainOpView = Utils.findRequiredViewAsType(source, R.id.main_op_view, "field 'mMainOpView'", LinearLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
        target.mKplayDefaultLayout = Utils.findRequiredViewAsType(source, R.id.kplay_default_layout, "field 'mKplayDefaultLayout'", LinearLayout.class);
        target.mKplayArrowLayout = Utils.findRequiredViewAsType(source, R.id.kplay_arrow_layout, "field 'mKplayArrowLayout'", RelativeLayout.class);
        // The view is looked up once as a plain View for the listener, then cast for the typed
        // field, so both use the same instance.
        view = Utils.findRequiredView(source, R.id.kplay_right_arrow, "field 'mRightArraw' and method 'playNext'");
        target.mRightArraw = Utils.castView(view, R.id.kplay_right_arrow, "field 'mRightArraw'", ImageView.class);
        view2131297963 = view;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // finished its main-loop pass, so a quick double tap calls playNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.kplay_left_arrow, "field 'mLeftArraw' and method 'playPrew'");
        target.mLeftArraw = Utils.castView(view, R.id.kplay_left_arrow, "field 'mLeftArraw'", ImageView.class);
        view2131297955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPrew();
            }
        });
        // mBtnPop and mGuideView get fields but no listener, so unbind only nulls them.
        target.mBtnPop = Utils.findRequiredView(source, R.id.btn_pop, "field 'mBtnPop'");
        target.mGuideView = Utils.findRequiredViewAsType(source, R.id.light_guide_view, "field 'mGuideView'", CommonLightGuideView.class);
        view = Utils.findRequiredView(source, R.id.more_kplay_btn, "field 'mImageButton' and method 'toKplayMainPage'");
        target.mImageButton = Utils.castView(view, R.id.more_kplay_btn, "field 'mImageButton'", ImageView.class);
        view2131298312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toKplayMainPage();
            }
        });
        // The back button is bound only for its click; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.more_kplay_back, "method 'finishKplayFragment'");
        view2131298311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishKplayFragment();
            }
        });
    }

    /**
     * Reading and clearing target first makes a repeated unbind throw instead of touching a
     * fragment it has already released.
     */
    @Override
    @CallSuper
    public void unbind() {
        KplayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelPager = null;
        target.mMainOpView = null;
        target.mRootLayout = null;
        target.mKplayDefaultLayout = null;
        target.mKplayArrowLayout = null;
        target.mRightArraw = null;
        target.mLeftArraw = null;
        target.mBtnPop = null;
        target.mGuideView = null;
        target.mImageButton = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // listeners that capture the fragment.
        view2131297963.setOnClickListener(null);
        view2131297963 = null;
        view2131297955.setOnClickListener(null);
        view2131297955 = null;
        view2131298312.setOnClickListener(null);
        view2131298312 = null;
        view2131298311.setOnClickListener(null);
        view2131298311 = null;
    }
}
