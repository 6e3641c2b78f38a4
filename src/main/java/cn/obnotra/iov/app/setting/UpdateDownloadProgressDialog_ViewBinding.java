/*
 * Binding class used by ButterKnife.bind(this) in the dialog's show(). It finds six views by id in
 * the dialog window's view tree and assigns them to the dialog's package-visible fields. unbind()
 * clears those fields and may be called only once.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateDownloadProgressDialog_ViewBinding implements Unbinder {
  private UpdateDownloadProgressDialog target;

  @UiThread
  public UpdateDownloadProgressDialog_ViewBinding(UpdateDownloadProgressDialog target) {
    // Searches the window's decor view, so it finds the views only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDownloadProgressDialog_ViewBinding(UpdateDownloadProgressDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout lacking any of these ids fails at bind time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_left_btn, "field 'mCancelTv'", TextView.class);
    target.mBackgroundDownloadTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_right_btn, "field 'mBackgroundDownloadTv'", TextView.class);
    target.mProgressTvPercent = Utils.findRequiredViewAsType(source, R.id.progress_tv_percent, "field 'mProgressTvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDownloadProgressDialog target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mProgressBar = null;
    target.mProgressTv = null;
    target.mCancelTv = null;
    target.mBackgroundDownloadTv = null;
    target.mProgressTvPercent = null;
  }
}
