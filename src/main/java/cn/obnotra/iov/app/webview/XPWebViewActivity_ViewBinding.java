/*
 * Binds the three views of XPWebViewActivity by id and clears them again on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package cn.obnotra.iov.app.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class XPWebViewActivity_ViewBinding implements Unbinder {
  private XPWebViewActivity target;

  @UiThread
  public XPWebViewActivity_ViewBinding(XPWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XPWebViewActivity_ViewBinding(XPWebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is absent or of another type, so the layout must
    // contain all three ids.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XPWebViewActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
