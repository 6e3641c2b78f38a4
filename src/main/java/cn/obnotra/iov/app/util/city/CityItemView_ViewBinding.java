/*
 * Binds a CityItemView's grid, spacer and title to its fields by id and nulls them on unbind; no
 * listeners are attached. The one-argument constructor searches the view itself, so its children
 * must already be added, which init does before binding. Unbind may run only once.
 */
package cn.obnotra.iov.app.util.city;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class CityItemView_ViewBinding implements Unbinder {
    private CityItemView target;

    @UiThread
    public CityItemView_ViewBinding(CityItemView target) {
        // The view is both the target and the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public CityItemView_ViewBinding(CityItemView target, View source) {
        this.target = target;

        target.mGridViewNoVScroll = Utils.findRequiredViewAsType(source, R.id.city_choose_grid_view, "field 'mGridViewNoVScroll'", GridViewNoVScroll.class);
        target.mSpace = Utils.findRequiredViewAsType(source, R.id.lin_space, "field 'mSpace'", LinearLayout.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_type_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityItemView target = this.target;
        // A second unbind throws here, because the target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridViewNoVScroll = null;
        target.mSpace = null;
        target.mTextTitle = null;
    }
}
