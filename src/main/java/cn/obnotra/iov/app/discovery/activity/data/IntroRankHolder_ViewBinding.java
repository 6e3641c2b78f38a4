/*
 * Binds the web container, web view and progress bar of an IntroRankHolder from its item layout
 * and clears them in unbind. A missing id or a mismatched view type fails during construction.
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

public class IntroRankHolder_ViewBinding implements Unbinder {
  private IntroRankHolder target;

  @UiThread
  public IntroRankHolder_ViewBinding(IntroRankHolder target, View source) {
    this.target = target;

    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebLayout'", RelativeLayout.class);
    // The holder's @BindView uses this same id, so renaming it in the layout means changing both
    // places.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_details_web, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroRankHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind is single-use, and the guard above throws on a repeat call.
    this.target = null;

    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
