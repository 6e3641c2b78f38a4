/*
 * Connects the activity to its layout: it finds the template ListView and sends clicks on the
 * header's right title to onCreateModel. unbind releases the list field and removes that click
 * listener.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarModelActivity_ViewBinding implements Unbinder {
    private EditCarModelActivity target;

    private View headerRightTitleView;

    @UiThread
    public EditCarModelActivity_ViewBinding(EditCarModelActivity target) {
        // Without an explicit source view, the views are looked up in the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCarModelActivity_ViewBinding(final EditCarModelActivity target, View source) {
        this.target = target;

        target.modelListView = Utils.findRequiredViewAsType(source, R.id.car_permission_model_list, "field 'modelListView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onCreateModel'");
        headerRightTitleView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does
        // not open two create dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateModel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCarModelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modelListView = null;

        // The listener is cleared as well as the reference, so the header view no longer points
        // back to the activity.
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
