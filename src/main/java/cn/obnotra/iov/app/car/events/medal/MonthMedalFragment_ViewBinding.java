/*
 * Binds MonthMedalFragment's record list and main layout from source and clears both on unbind.
 * The list is found under R.id.day_medal_specific_list, the same id the day fragment uses, so the
 * month layout must carry that id. unbind works once, because it clears target first.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MonthMedalFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what a second unbind trips on.
     */
    private MonthMedalFragment target;

    @UiThread
    public MonthMedalFragment_ViewBinding(MonthMedalFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_medal_specific_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthMedalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first makes a second unbind throw IllegalStateException.
        this.target = null;

        // Only the two fields bound above are reset.
        target.mRecyclerView = null;
        target.mMainLayout = null;
    }
}
