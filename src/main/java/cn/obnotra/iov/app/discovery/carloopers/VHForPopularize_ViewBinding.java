/*
 * Looks up the five views of a promotion row by resource id and assigns them to the holder's
 * fields. unbind clears them again.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class VHForPopularize_ViewBinding implements Unbinder {
  private VHForPopularize target;

  @UiThread
  public VHForPopularize_ViewBinding(VHForPopularize target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_popularize, "field 'iconView'", RoundedImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'titleTV'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.id_subtitle, "field 'subTitle'", TextView.class);
    // Both divider views are plain View fields, so they are found without a type check. The three
    // views above are checked against their declared types.
    target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForPopularize target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleTV = null;
    target.subTitle = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}
