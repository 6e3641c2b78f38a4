/*
 * Wires GroupDescActivity's mood input, length label and save click to the activity, and later
 * undoes that wiring. The constructor finds the two fields by ID. It also attaches a debounced
 * listener to the header title that calls onSavebtn. unbind clears the fields, detaches the
 * listener and may run only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupDescActivity_ViewBinding implements Unbinder {
  private GroupDescActivity target;

  private View headerRightTitleView;

  @UiThread
  public GroupDescActivity_ViewBinding(GroupDescActivity target) {
    // Searches from the window's decor view, so the layout must already be set or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDescActivity_ViewBinding(final GroupDescActivity target, View source) {
    this.target = target;

    View view;
    target.mMoodInput = Utils.findRequiredViewAsType(source, R.id.update_mood_input, "field 'mMoodInput'", EditText.class);
    target.mInputLength = Utils.findRequiredViewAsType(source, R.id.update_mood_input_length, "field 'mInputLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onSavebtn'");
    // Kept only so unbind can detach the listener, which captures the activity.
    headerRightTitleView = view;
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
    GroupDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoodInput = null;
    target.mInputLength = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
