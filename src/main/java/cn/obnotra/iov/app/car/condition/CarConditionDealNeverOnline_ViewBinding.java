/*
 * Looks up the three view fields of CarConditionDealNeverOnline by resource id and later clears
 * them. Each lookup is required, so a missing view or one of the wrong type fails with the quoted
 * field name in the error.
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

public class CarConditionDealNeverOnline_ViewBinding implements Unbinder {
    private CarConditionDealNeverOnline target;

    @UiThread
    public CarConditionDealNeverOnline_ViewBinding(CarConditionDealNeverOnline target) {
        // Without an explicit root, the activity's decor view is the tree that all ids are
        // searched in.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionDealNeverOnline_ViewBinding(CarConditionDealNeverOnline target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionDealNeverOnline target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is set to null
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
