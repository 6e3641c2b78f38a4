/*
 * Binds the three views of one template row to a row holder's fields, and clears them again on
 * unbind. The constructor looks up each view by id in the row's view and fails if one is missing
 * or of the wrong type.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarModelActivity$CarModelAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EditCarModelActivity.CarModelAdapter.ViewHolder target;

    @UiThread
    public EditCarModelActivity$CarModelAdapter$ViewHolder_ViewBinding(EditCarModelActivity.CarModelAdapter.ViewHolder target, View source) {
        this.target = target;

        target.modelLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_model, "field 'modelLayout'", LinearLayout.class);
        target.modelName = Utils.findRequiredViewAsType(source, R.id.car_permission_model_name, "field 'modelName'", TextView.class);
        target.modelNumber = Utils.findRequiredViewAsType(source, R.id.car_permission_model_number, "field 'modelNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCarModelActivity.CarModelAdapter.ViewHolder target = this.target;
        // A second unbind call throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modelLayout = null;
        target.modelName = null;
        target.modelNumber = null;
    }
}
