/*
 * Finds the web layout, WebView and progress bar in the item view and stores them in a
 * DetailWebHolder's fields. unbind clears those fields once.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailWebHolder_ViewBinding implements Unbinder {
  private DetailWebHolder target;

  @UiThread
  public DetailWebHolder_ViewBinding(DetailWebHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another view type, so a mismatched layout
    // fails while binding.
    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_details_web, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * unbind sets target to null before clearing the fields, so a second call fails the null check
   * and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailWebHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
