/*
 * Connects an ExceptionLayout to its child views. The constructor looks up the tip image, the
 * prompt text and the button by id inside source and stores them in the layout's fields, and
 * unbind clears those fields. Utils.findRequiredViewAsType throws when a view is missing or has
 * another type, and the quoted field name appears in the message.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ExceptionLayout_ViewBinding implements Unbinder {
  private ExceptionLayout target;

  @UiThread
  public ExceptionLayout_ViewBinding(ExceptionLayout target) {
    this(target, target);
  }

  @UiThread
  public ExceptionLayout_ViewBinding(ExceptionLayout target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipView'", ImageView.class);
    target.mTextPrompt = Utils.findRequiredViewAsType(source, R.id.general_failure_prompt, "field 'mTextPrompt'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.load_fail_btn, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExceptionLayout target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipView = null;
    target.mTextPrompt = null;
    target.mButton = null;
  }
}
