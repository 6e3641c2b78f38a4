/*
 * Binds the identity info screen. It writes the two label views into the activity's fields and
 * attaches debounced click listeners to the name row and the ID row, which call onSetRealName and
 * onSetIDNumber. The two rows are kept in fields so that unbind can remove their listeners; unbind
 * works once and throws on a repeat.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IdentityInfoActivity_ViewBinding implements Unbinder {
  private IdentityInfoActivity target;

  private View view2131299555;

  private View view2131299528;

  @UiThread
  public IdentityInfoActivity_ViewBinding(IdentityInfoActivity target) {
    // The decor view is the search root, so the ids must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityInfoActivity_ViewBinding(final IdentityInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserRealNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_real_name_tv, "field 'mUserRealNameTv'", TextView.class);
    target.mUserIDNumTv = Utils.findRequiredViewAsType(source, R.id.user_info_ID_number_tv, "field 'mUserIDNumTv'", TextView.class);
    // The clickable row is a different view from the label at user_info_real_name_tv; it gets only
    // a listener and no field.
    view = Utils.findRequiredView(source, R.id.user_info_real_name, "method 'onSetRealName'");
    view2131299555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetRealName();
      }
    });
    // The ID row is wired the same way, with onSetIDNumber as its click target.
    view = Utils.findRequiredView(source, R.id.user_info_ID_number, "method 'onSetIDNumber'");
    view2131299528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetIDNumber();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserRealNameTv = null;
    target.mUserIDNumTv = null;

    // Removing the listeners releases the activity captured by each anonymous listener.
    view2131299555.setOnClickListener(null);
    view2131299555 = null;
    view2131299528.setOnClickListener(null);
    view2131299528 = null;
  }
}
