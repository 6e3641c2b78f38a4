/*
 * Sets an IntroApplyStateHolder's participant-count text and cancel button from views found in the
 * source layout, and clears both fields again in unbind. The constructor must run first, and
 * unbind may run only once, because a second call throws.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroApplyStateHolder_ViewBinding implements Unbinder {
  private IntroApplyStateHolder target;

  @UiThread
  public IntroApplyStateHolder_ViewBinding(IntroApplyStateHolder target, View source) {
    this.target = target;

    target.participantsTv = Utils.findRequiredViewAsType(source, R.id.tv_participants, "field 'participantsTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_apply, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroApplyStateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields are nulled lets a repeated unbind reach the guard
    // above and fail loudly.
    this.target = null;

    target.participantsTv = null;
    target.cancelBtn = null;
  }
}
