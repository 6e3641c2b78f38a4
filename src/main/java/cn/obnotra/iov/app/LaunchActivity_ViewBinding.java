/*
 * Connects LaunchActivity's view fields to views looked up by id under a root view, failing if one
 * is missing or of the wrong type, and sends clicks on R.id.jump to navToHome through a debouncing
 * listener; unbind clears those fields and the listener.
 */
package cn.obnotra.iov.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View view2131297928;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // Uses the window's decor view as the root, so it only finds the views after setContentView
    // has been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    target.mLaunchImg = Utils.findRequiredViewAsType(source, R.id.launch_img, "field 'mLaunchImg'", ImageView.class);
    target.mCountdownTxv = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountdownTxv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    view2131297928 = Utils.findRequiredView(source, R.id.jump, "method 'navToHome'");
    view2131297928.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLaunchImg = null;
    target.mCountdownTxv = null;
    target.mWebView = null;

    view2131297928.setOnClickListener(null);
    view2131297928 = null;
  }
}
