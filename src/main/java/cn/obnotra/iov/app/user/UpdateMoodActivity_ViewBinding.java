/*
 * Connects UpdateMoodActivity to its layout. The mood input and its length label are assigned onto
 * the activity, and the header's right title is wired to onSavebtn through a debouncing click
 * listener. unbind undoes this and may be called only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMoodActivity_ViewBinding implements Unbinder {
  private UpdateMoodActivity target;

  private View view2131297660;

  @UiThread
  public UpdateMoodActivity_ViewBinding(UpdateMoodActivity target) {
    // Binds against the whole window, so header and content ids are both reachable from one source
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMoodActivity_ViewBinding(final UpdateMoodActivity target, View source) {
    this.target = target;

    View view;
    target.mMoodInput = Utils.findRequiredViewAsType(source, R.id.update_mood_input, "field 'mMoodInput'", EditText.class);
    target.mInputLength = Utils.findRequiredViewAsType(source, R.id.update_mood_input_length, "field 'mInputLength'", TextView.class);
    // The save action lives on the header's right title, which is found through the same source as
    // the content fields.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onSavebtn'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavebtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMoodActivity target = this.target;
    // A null target means the bindings are already cleared, so a repeated call throws instead of
    // running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoodInput = null;
    target.mInputLength = null;

    // Removing the listener releases the activity captured by the anonymous click listener.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
