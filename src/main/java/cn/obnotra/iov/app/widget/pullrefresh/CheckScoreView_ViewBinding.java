/*
 * Connects a CheckScoreView to its progress text and background image by looking them up by id in
 * source, and unbind releases both fields.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CheckScoreView_ViewBinding implements Unbinder {
  private CheckScoreView target;

  @UiThread
  public CheckScoreView_ViewBinding(CheckScoreView target) {
    // The single-argument form searches the view itself for its children.
    this(target, target);
  }

  @UiThread
  public CheckScoreView_ViewBinding(CheckScoreView target, View source) {
    this.target = target;

    // A missing id fails here, at bind time, rather than later when the field is used.
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.check_text_progress, "field 'mTextProgress'", TextView.class);
    target.mCheckBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mCheckBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckScoreView target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextProgress = null;
    target.mCheckBg = null;
  }
}
