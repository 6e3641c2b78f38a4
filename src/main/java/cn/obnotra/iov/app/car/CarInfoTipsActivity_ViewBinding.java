/*
 * Binds the five view fields of CarInfoTipsActivity by resource id and clears them again on
 * unbind. The one-argument constructor searches under the activity window's decor view, so the
 * content view must already be set, as onCreate does before ButterKnife.bind.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarInfoTipsActivity_ViewBinding implements Unbinder {
    private CarInfoTipsActivity target;

    @UiThread
    public CarInfoTipsActivity_ViewBinding(CarInfoTipsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarInfoTipsActivity_ViewBinding(CarInfoTipsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has the wrong type. A
        // layout lacking any of these five ids therefore fails at bind time, not later with a null
        // field.
        target.mEditCarImg = Utils.findRequiredViewAsType(source, R.id.edit_car_info_img, "field 'mEditCarImg'", ImageView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_next_info_layout, "field 'mLayout'", LinearLayout.class);
        target.mSetCarEventImg = Utils.findRequiredViewAsType(source, R.id.set_car_event_info_img, "field 'mSetCarEventImg'", ImageView.class);
        target.mDrivingImg = Utils.findRequiredViewAsType(source, R.id.driving_licence_img, "field 'mDrivingImg'", ImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarInfoTipsActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditCarImg = null;
        target.mLayout = null;
        target.mSetCarEventImg = null;
        target.mDrivingImg = null;
        target.mContent = null;
    }
}
