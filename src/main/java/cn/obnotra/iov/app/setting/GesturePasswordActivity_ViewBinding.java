/*
 * Binds GesturePasswordActivity's views and click methods, and releases them again. The
 * constructor finds each required view under the source view, casts it into the activity's
 * package-visible fields, and wraps the click methods in DebouncingOnClickListener. It keeps the
 * two clickable views so unbind can detach their listeners. unbind works once; a second call
 * throws IllegalStateException.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GesturePasswordActivity_ViewBinding implements Unbinder {
    private GesturePasswordActivity target;

    private View gesturePwdSwitchView;
    private View modifyGesturePwdView;

    @UiThread
    public GesturePasswordActivity_ViewBinding(GesturePasswordActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run, as it
        // does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GesturePasswordActivity_ViewBinding(final GesturePasswordActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method; the description string names both
        // in the error for a missing id.
        view = Utils.findRequiredView(source, R.id.privacy_gesture_pwd_switch, "field 'mGesturePwdSwitch' and method 'setGesturePwdSwitchClick'");
        target.mGesturePwdSwitch = Utils.castView(view, R.id.privacy_gesture_pwd_switch, "field 'mGesturePwdSwitch'", ImageView.class);
        gesturePwdSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setGesturePwdSwitchClick();
            }
        });
        // This row has no click binding, so it is not kept for unbind.
        target.mUpdateView = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'mUpdateView'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.modify_gesture_pwd, "method 'onModifyGesturePwd'");
        modifyGesturePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyGesturePwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GesturePasswordActivity target = this.target;
        // target is nulled first, so any repeated unbind fails fast instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGesturePwdSwitch = null;
        target.mUpdateView = null;

        gesturePwdSwitchView.setOnClickListener(null);
        gesturePwdSwitchView = null;
        modifyGesturePwdView.setOnClickListener(null);
        modifyGesturePwdView = null;
    }
}
