/*
 * Assigns DeleteTrackActivity's four annotated view fields and connects header_right_title's click
 * to confirm() through a debouncing listener; unbind undoes both. The one-argument constructor
 * searches the activity window's decor view. Each findRequired lookup throws if its id is absent
 * or has the wrong type.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DeleteTrackActivity_ViewBinding implements Unbinder {
    private DeleteTrackActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View headerRightTitleView;

    @UiThread
    public DeleteTrackActivity_ViewBinding(DeleteTrackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeleteTrackActivity_ViewBinding(final DeleteTrackActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.track_rule_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.mTimeLine = Utils.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
        View view;
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'confirm'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteTrackActivity target = this.target;
        // The target is cleared first, so a second unbind call throws IllegalStateException
        // instead of touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mTimeLine = null;

        // Detaching the listener drops the reference to the target held by the anonymous click
        // handler.
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
