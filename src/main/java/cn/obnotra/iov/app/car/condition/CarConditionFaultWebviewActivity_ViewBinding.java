/*
 * Links the fault activity's three view fields to views in its layout and later clears them again.
 * The one-argument constructor searches the activity window's decor view. Each lookup is required,
 * by id and type, so a view that is missing or of another class fails at binding time instead of
 * leaving a null field. unbind may run only once per binding: it drops the target first, so a
 * second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionFaultWebviewActivity_ViewBinding implements Unbinder {
    private CarConditionFaultWebviewActivity target;

    @UiThread
    public CarConditionFaultWebviewActivity_ViewBinding(CarConditionFaultWebviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionFaultWebviewActivity_ViewBinding(CarConditionFaultWebviewActivity target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionFaultWebviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields is what lets a repeated unbind be
        // detected.
        this.target = null;

        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
