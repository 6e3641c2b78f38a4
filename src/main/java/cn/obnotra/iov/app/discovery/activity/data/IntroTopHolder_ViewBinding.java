/*
 * Attaches the views of an IntroTopHolder's layout to its fields and detaches them again. The
 * constructor finds each view under the given source view by resource id and stores it, checked
 * against its widget type, in the matching holder field. unbind nulls all of those fields and
 * works only once per binding, because it clears the stored target first.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroTopHolder_ViewBinding implements Unbinder {

    private IntroTopHolder target;

    @UiThread
    public IntroTopHolder_ViewBinding(IntroTopHolder target, View source) {
        this.target = target;
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_cover, "field 'coverIv'", ImageView.class);
        target.mIvOver = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_is_over, "field 'mIvOver'", ImageView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_layout, "field 'infoLayout'", RelativeLayout.class);
        target.activityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'activityName'", TextView.class);
        target.activityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'activityTime'", TextView.class);
        target.activityAddr = Utils.findRequiredViewAsType(source, R.id.tv_activity_addr, "field 'activityAddr'", TextView.class);
        target.activityOrganizer = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'activityOrganizer'", TextView.class);
        target.activityLayoutAddr = Utils.findRequiredViewAsType(source, R.id.layout_activity_addr, "field 'activityLayoutAddr'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroTopHolder target = this.target;
        // A second unbind finds the target already cleared and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverIv = null;
        target.mIvOver = null;
        target.infoLayout = null;
        target.activityName = null;
        target.activityTime = null;
        target.activityAddr = null;
        target.activityOrganizer = null;
        target.activityLayoutAddr = null;
    }
}
