/*
 * Wires PrivacyActivity's three view fields and four click handlers to views looked up by id, and
 * undoes that in unbind. Each clickable view is kept in its own field so unbind can remove its
 * listener later. DebouncingOnClickListener forwards each click to the matching activity method.
 * The auth_app_list row gets only a click handler and no field. unbind clears target first, so
 * calling it twice throws IllegalStateException.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    /**
     * References to the clickable views, kept apart from the activity's fields, so their listeners
     * can be detached in unbind even after those fields are nulled.
     */
    private View view2131298626;
    private View view2131299068;
    private View view2131299053;
    private View view2131296409;

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        // Looks up all bound ids under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a CheckBox.
        view = Utils.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton' and method 'isCheckedFriend'");
        target.friendSwitchButton = Utils.castView(view, R.id.privacy_friend_switch, "field 'friendSwitchButton'", CheckBox.class);
        view2131298626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isCheckedFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_privacy_layout, "field 'mSettingPrivacy' and method 'trackProtect'");
        target.mSettingPrivacy = Utils.castView(view, R.id.setting_privacy_layout, "field 'mSettingPrivacy'", FullHorizontalButton.class);
        view2131299068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trackProtect();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_invisibility_layout, "field 'mSettingInvisibility' and method 'isInvisible'");
        target.mSettingInvisibility = Utils.castView(view, R.id.setting_invisibility_layout, "field 'mSettingInvisibility'", FullHorizontalButton.class);
        view2131299053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isInvisible();
            }
        });
        // Only a method is bound for this id, so the view is found but not assigned to any
        // activity field.
        view = Utils.findRequiredView(source, R.id.auth_app_list, "method 'authList'");
        view2131296409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.authList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.friendSwitchButton = null;
        target.mSettingPrivacy = null;
        target.mSettingInvisibility = null;

        // Removing the listeners drops the anonymous listener objects, each of which holds the
        // activity through target.
        view2131298626.setOnClickListener(null);
        view2131298626 = null;
        view2131299068.setOnClickListener(null);
        view2131299068 = null;
        view2131299053.setOnClickListener(null);
        view2131299053 = null;
        view2131296409.setOnClickListener(null);
        view2131296409 = null;
    }
}
