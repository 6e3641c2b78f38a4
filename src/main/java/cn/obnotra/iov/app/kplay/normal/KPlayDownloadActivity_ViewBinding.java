/*
 * Fills the two view fields of the download activity by looking up their ids under a root view,
 * and unbind sets both back to null. The one-argument constructor uses the window's decor view as
 * that root, so it only works after setContentView.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KPlayDownloadActivity_ViewBinding implements Unbinder {
  private KPlayDownloadActivity target;

  @UiThread
  public KPlayDownloadActivity_ViewBinding(KPlayDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KPlayDownloadActivity_ViewBinding(KPlayDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name appears in that error.
    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    target.mDownloadPager = Utils.findRequiredViewAsType(source, R.id.my_download_viewpager, "field 'mDownloadPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayDownloadActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayBar = null;
    target.mDownloadPager = null;
  }
}
