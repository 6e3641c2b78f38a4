/*
 * Wires EnvConfigActivity's six environment buttons to its click methods and later detaches them.
 * The constructor looks up each view by id, keeps it in a field and sets a debouncing listener
 * that forwards clicks to the matching target method. unbind clears the target and every listener
 * and field, and can be called only once.
 */
package cn.obnotra.iov.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EnvConfigActivity_ViewBinding implements Unbinder {
    private EnvConfigActivity target;

    private View devView;
    private View testIpView;
    private View testDomainView;
    private View preIpView;
    private View preDomainView;
    private View releaseView;

    @UiThread
    public EnvConfigActivity_ViewBinding(EnvConfigActivity target) {
        // Uses the window's decor view as the search root, so the views must already be in the
        // layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnvConfigActivity_ViewBinding(EnvConfigActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and its error message uses the description
        // text to name the method that needed the view.
        view = Utils.findRequiredView(source, R.id.config_dev, "method 'devClick'");
        this.devView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap runs complete and
        // finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.devClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_test_ip, "method 'testIPClick'");
        this.testIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testIPClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_test_domain, "method 'testDomainClick'");
        this.testDomainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testDomainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_pre_ip, "method 'preIPClick'");
        this.preIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preIPClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_pre_domain, "method 'preDomainClick'");
        this.preDomainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preDomainClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_release, "method 'releaseClick'");
        this.releaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.releaseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails at once instead of dereferencing view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listeners capture the target, so removing them and nulling the fields lets the
        // activity be collected after unbind.
        devView.setOnClickListener(null);
        devView = null;
        testIpView.setOnClickListener(null);
        testIpView = null;
        testDomainView.setOnClickListener(null);
        testDomainView = null;
        preIpView.setOnClickListener(null);
        preIpView = null;
        preDomainView.setOnClickListener(null);
        preDomainView = null;
        releaseView.setOnClickListener(null);
        releaseView = null;
    }
}
