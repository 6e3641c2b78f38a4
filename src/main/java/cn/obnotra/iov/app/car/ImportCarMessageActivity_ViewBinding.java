/*
 * Connects ImportCarMessageActivity to its layout. The constructor looks up the web container, the
 * WebView and the progress bar by id and stores them in the activity's fields. It also wires the
 * header's right icon to clickMore through a debouncing click listener. unbind reverses this by
 * clearing the fields and the listener, and can run only once.
 */
package cn.obnotra.iov.app.car;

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

public class ImportCarMessageActivity_ViewBinding implements Unbinder {
  private ImportCarMessageActivity target;

  private View moreView;

  @UiThread
  public ImportCarMessageActivity_ViewBinding(ImportCarMessageActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportCarMessageActivity_ViewBinding(final ImportCarMessageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.loadWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'loadWebView'", WebView.class);
    target.progresBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progresBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportCarMessageActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.loadWebView = null;
    target.progresBar = null;

    // Detaching the listener stops the icon from calling clickMore on the released activity.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
