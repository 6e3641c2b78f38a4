/*
 * Connects a FilterHolder to its layout. The constructor looks up both views by id and stores them
 * in the holder's fields, and unbind releases them again.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class FilterHolder_ViewBinding implements Unbinder {
    private FilterHolder target;

    @UiThread
    public FilterHolder_ViewBinding(FilterHolder target, View source) {
        this.target = target;

        // Fails with the quoted field description if the id is missing or the view is not a
        // RelativeLayout.
        target.mFilterStickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'", RelativeLayout.class);
        target.mFilterResultTv = Utils.findRequiredViewAsType(source, R.id.filter_result_tv, "field 'mFilterResultTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterHolder target = this.target;
        // Each binding can be cleared only once, and a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFilterStickyHeaderLayout = null;
        target.mFilterResultTv = null;
    }
}
