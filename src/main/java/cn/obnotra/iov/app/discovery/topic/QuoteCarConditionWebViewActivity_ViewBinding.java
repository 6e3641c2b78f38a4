/*
 * Binds the condition activity's views and its header button for Butter Knife. The one-argument
 * constructor uses the window's decor view as the root and hands over to the two-argument one,
 * which fills four fields and routes header_right_title clicks to quoteAll through a debounced
 * listener. unbind, which may be called only once, clears the fields and detaches that listener.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuoteCarConditionWebViewActivity_ViewBinding implements Unbinder {
    private QuoteCarConditionWebViewActivity target;

    private View headerRightTitleView;

    @UiThread
    public QuoteCarConditionWebViewActivity_ViewBinding(QuoteCarConditionWebViewActivity target) {
        // The decor view covers the whole window, so views outside the content layout, such as the
        // header title, can also be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuoteCarConditionWebViewActivity_ViewBinding(final QuoteCarConditionWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.web_text, "field 'mTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        // Only a listener is attached here. quoteAll is package-private, so this class must stay
        // in the activity's package.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'quoteAll'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteCarConditionWebViewActivity target = this.target;
        // A second unbind throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mProgressBar = null;
        target.mMainLayout = null;
        target.mWebView = null;

        // Detaching the listener releases the anonymous class that refers to the activity.
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
