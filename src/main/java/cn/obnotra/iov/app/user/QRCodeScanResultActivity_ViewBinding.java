/*
 * Generated view binding that finds the required result text view under the given root and assigns
 * it to the activity. unbind nulls that field and throws if it is called again after the bindings
 * were cleared.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QRCodeScanResultActivity_ViewBinding implements Unbinder {
  private QRCodeScanResultActivity target;

  @UiThread
  public QRCodeScanResultActivity_ViewBinding(QRCodeScanResultActivity target) {
    // The decor view is the lookup root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeScanResultActivity_ViewBinding(QRCodeScanResultActivity target, View source) {
    this.target = target;

    target.mScanResultTv = Utils.findRequiredViewAsType(source, R.id.scan_result_tv, "field 'mScanResultTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeScanResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanResultTv = null;
  }
}
