/*
 * Connects TrackListActivity's view fields and click handlers to the views of its layout. The
 * constructor finds each required view by id, casts it into the matching activity field, and
 * installs a DebouncingOnClickListener that forwards the click to the handler method. Each
 * clickable view is also kept in a field here so unbind can detach its listener later. unbind
 * clears the activity's view fields and every listener, and works only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TrackListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private TrackListActivity target;

    /**
     * Held only so unbind can remove each view's click listener.
     */
    private View view2131296808;
    private View view2131296810;
    private View view2131296809;
    private View view2131299386;
    private View view2131299389;
    private View view2131299385;
    private View view2131299165;
    private View view2131297659;
    private View view2131298959;
    private View view2131297657;

    @UiThread
    public TrackListActivity_ViewBinding(TrackListActivity target) {
        // Searches the whole window's decor view, so header ids from the base layout are found
        // along with the content ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackListActivity_ViewBinding(final TrackListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.car_track_all, "field 'mAllText' and method 'selectAll'");
        target.mAllText = Utils.castView(view, R.id.car_track_all, "field 'mAllText'", TextView.class);
        view2131296808 = view;
        // The debouncing listener ignores rapid repeat clicks, so a handler such as submit() is
        // not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_track_merge, "field 'mMergeText' and method 'selectMerge'");
        target.mMergeText = Utils.castView(view, R.id.car_track_merge, "field 'mMergeText'", TextView.class);
        view2131296810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMerge();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_track_collect, "field 'mCollectText' and method 'selectCollect'");
        target.mCollectText = Utils.castView(view, R.id.car_track_collect, "field 'mCollectText'", TextView.class);
        view2131296809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCollect();
            }
        });
        // The search panel and the tab bar need only a field and no click handler, so lookup and
        // cast are combined and no view is kept for unbind.
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.track_search_key, "field 'mKeyWord' and method 'editKeyWord'");
        target.mKeyWord = Utils.castView(view, R.id.track_search_key, "field 'mKeyWord'", TextView.class);
        view2131299386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editKeyWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.track_search_start_time, "field 'mStartTimeTv' and method 'editStartTime'");
        target.mStartTimeTv = Utils.castView(view, R.id.track_search_start_time, "field 'mStartTimeTv'", TextView.class);
        view2131299389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.track_search_end_time, "field 'mEndTimeTv' and method 'editEndTime'");
        target.mEndTimeTv = Utils.castView(view, R.id.track_search_end_time, "field 'mEndTimeTv'", TextView.class);
        view2131299385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'mButton' and method 'submit'");
        target.mButton = Utils.castView(view, R.id.submit, "field 'mButton'", Button.class);
        view2131299165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.mTrackOperateLayout = Utils.findRequiredViewAsType(source, R.id.track_operate_layout, "field 'mTrackOperateLayout'", LinearLayout.class);
        // The header icons and the search_other area bind only a method, so no activity field is
        // set for them.
        view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "method 'search'");
        view2131297659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_other, "method 'display'");
        view2131298959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.display();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'more'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackListActivity target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer holds views after unbinding.
        target.mAllText = null;
        target.mMergeText = null;
        target.mCollectText = null;
        target.mSearchLayout = null;
        target.mKeyWord = null;
        target.mStartTimeTv = null;
        target.mEndTimeTv = null;
        target.mButton = null;
        target.mTrackOperateLayout = null;

        // Detaching the listeners drops the anonymous listeners, which hold the activity as
        // target.
        view2131296808.setOnClickListener(null);
        view2131296808 = null;
        view2131296810.setOnClickListener(null);
        view2131296810 = null;
        view2131296809.setOnClickListener(null);
        view2131296809 = null;
        view2131299386.setOnClickListener(null);
        view2131299386 = null;
        view2131299389.setOnClickListener(null);
        view2131299389 = null;
        view2131299385.setOnClickListener(null);
        view2131299385 = null;
        view2131299165.setOnClickListener(null);
        view2131299165 = null;
        view2131297659.setOnClickListener(null);
        view2131297659 = null;
        view2131298959.setOnClickListener(null);
        view2131298959 = null;
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
    }
}
