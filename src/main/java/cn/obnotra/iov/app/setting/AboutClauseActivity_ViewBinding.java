/*
 * Finds the clause screen's layout, WebView and progress bar in the given root and assigns them to
 * the activity's fields. unbind clears them. Each lookup is required and fails with its
 * description if the id is missing.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AboutClauseActivity_ViewBinding implements Unbinder {
  private AboutClauseActivity target;

  @UiThread
  public AboutClauseActivity_ViewBinding(AboutClauseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutClauseActivity_ViewBinding(AboutClauseActivity target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutClauseActivity target = this.target;
    // A second unbind throws. After the first, the activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
