/*
 * Connects QuotePkDetailWebViewActivity's progress bar, container layout and WebView fields to
 * their layout ids, and routes debounced clicks on the header right title to viewPkDetail. unbind
 * nulls the target first, so a second call throws IllegalStateException, then clears the three
 * fields and the click listener.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuotePkDetailWebViewActivity_ViewBinding implements Unbinder {
  private QuotePkDetailWebViewActivity target;

  /**
   * The clicked view is kept so unbind can remove its listener.
   */
  private View viewHeaderRightTitle;

  @UiThread
  public QuotePkDetailWebViewActivity_ViewBinding(QuotePkDetailWebViewActivity target) {
    // For an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotePkDetailWebViewActivity_ViewBinding(final QuotePkDetailWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    // Only the click handler is bound to this id, so the view is looked up without being cast or
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'viewPkDetail'");
    viewHeaderRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPkDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotePkDetailWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mMainLayout = null;
    target.mWebView = null;

    viewHeaderRightTitle.setOnClickListener(null);
    viewHeaderRightTitle = null;
  }
}
