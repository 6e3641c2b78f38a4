/*
 * Binds the header, web layout, web view and progress bar of a WebMenuFragment from a root view,
 * failing with IllegalStateException if any id is missing or of the wrong type; unbind() clears
 * the four fields exactly once.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class WebMenuFragment_ViewBinding implements Unbinder {
  private WebMenuFragment target;

  @UiThread
  public WebMenuFragment_ViewBinding(WebMenuFragment target, View source) {
    this.target = target;

    // The header is bound even though WebMenuFragment hides it right away, so the layout must
    // still contain that id.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMenuFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
