package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KPlaySettingActivity_ViewBinding implements Unbinder {
    private KPlaySettingActivity target;

    private View checkWifiSwitchView;
    private View checkAutoSwitchView;
    private View checkAutoEnterSwitchView;
    private View copyrightStatementView;

    @UiThread
    public KPlaySettingActivity_ViewBinding(KPlaySettingActivity target) {
        // Uses the window's decor view as the root, so the activity must call setContentView
        // before binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KPlaySettingActivity_ViewBinding(final KPlaySettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type throws at bind time, and the message names both the
        // field and the method.
        view = Utils.findRequiredView(source, R.id.check_wifi_switch, "field 'mCheckIsWifi' and method 'setCheckIsWifi'");
        target.mCheckIsWifi = Utils.castView(view, R.id.check_wifi_switch, "field 'mCheckIsWifi'", CheckBox.class);
        checkWifiSwitchView = view;
        // The debouncing wrapper forwards the click to the activity, which then reads the
        // checkbox's already-toggled state and saves it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCheckIsWifi();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_auto_switch, "field 'mCheckIsPlay' and method 'setCheckIsPlay'");
        target.mCheckIsPlay = Utils.castView(view, R.id.check_auto_switch, "field 'mCheckIsPlay'", CheckBox.class);
        checkAutoSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCheckIsPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_auto_enter_switch, "field 'mCheckAutoEnter' and method 'setCheckAutoEnter'");
        target.mCheckAutoEnter = Utils.castView(view, R.id.check_auto_enter_switch, "field 'mCheckAutoEnter'", CheckBox.class);
        checkAutoEnterSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCheckAutoEnter();
            }
        });
        // This row has no field; it is looked up only to attach the click method, and it is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.copyright_statement, "method 'startCopyRight'");
        copyrightStatementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCopyRight();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KPlaySettingActivity target = this.target;
        // Nulling target first makes any repeated unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckIsWifi = null;
        target.mCheckIsPlay = null;
        target.mCheckAutoEnter = null;

        // Each listener is detached before its reference is dropped, so the views no longer call
        // back into the released activity.
        checkWifiSwitchView.setOnClickListener(null);
        checkWifiSwitchView = null;
        checkAutoSwitchView.setOnClickListener(null);
        checkAutoSwitchView = null;
        checkAutoEnterSwitchView.setOnClickListener(null);
        checkAutoEnterSwitchView = null;
        copyrightStatementView.setOnClickListener(null);
        copyrightStatementView = null;
    }
}
