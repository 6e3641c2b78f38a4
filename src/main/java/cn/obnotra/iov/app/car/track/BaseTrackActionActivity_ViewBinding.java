/*
 * Connects the activity's six view fields to views found by id under a root view, and sets them
 * back to null on unbind. The lookups fail if a view is missing or has the wrong type. One binding
 * object may be unbound only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BaseTrackActionActivity_ViewBinding implements Unbinder {
    private BaseTrackActionActivity target;

    @UiThread
    public BaseTrackActionActivity_ViewBinding(BaseTrackActionActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTrackActionActivity_ViewBinding(BaseTrackActionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout. The
        // quoted field name goes into that error message.
        target.traceStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.trace_statistics_ll, "field 'traceStatisticsLayout'", LinearLayout.class);
        target.mapInfo = Utils.findRequiredView(source, R.id.map_info, "field 'mapInfo'");
        target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
        target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
        target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
        target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTrackActionActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call detects that bindings are gone.
        this.target = null;

        target.traceStatisticsLayout = null;
        target.mapInfo = null;
        target.mBeginPlaceTv = null;
        target.mBeginTimeTv = null;
        target.mEndPlaceTv = null;
        target.mEndTimeTv = null;
    }
}
