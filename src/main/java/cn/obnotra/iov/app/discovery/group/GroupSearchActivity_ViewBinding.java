/*
 * Binds the five view fields of GroupSearchActivity from a root view and sets them back to null on
 * unbind.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
    private GroupSearchActivity target;

    @UiThread
    public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
        // The window's decor view is used as the root, so the activity's layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupSearchActivity_ViewBinding(GroupSearchActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in the message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mListView'", RecyclerView.class);
        target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.group_search_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.group_search_date_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupSearchActivity target = this.target;
        // The first call clears target, so a second unbind throws; nulling the fields means the
        // activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mSearchInput = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.editView = null;
    }
}
