/*
 * Connects JoinGroupActivity to its layout: the constructor finds the edit text, counter and
 * header right title inside a root view and routes debounced clicks on the right title to
 * SendJoinMsg, and unbind reverses all of it.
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

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  private View viewHeaderRightTitle;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window,
    // the header included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the given description when an id is missing or the view has the
    // wrong type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.join_group_input, "field 'mEditText'", EditText.class);
    target.mTxtLength = Utils.findRequiredViewAsType(source, R.id.txt_length, "field 'mTxtLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'SendJoinMsg'");
    viewHeaderRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendJoinMsg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTxtLength = null;

    // Clearing the listener drops the click handler's reference to the activity.
    viewHeaderRightTitle.setOnClickListener(null);
    viewHeaderRightTitle = null;
  }
}
