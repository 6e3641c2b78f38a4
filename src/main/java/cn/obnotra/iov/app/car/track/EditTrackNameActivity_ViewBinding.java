/*
 * Connects EditTrackNameActivity's three view fields to its layout and routes clicks on the clear
 * button and header title to onCleanClick and complete. The one-argument constructor binds against
 * the window's decor view; the two-argument one does the lookups. The two clickable views are kept
 * in their own fields so unbind can detach their listeners after nulling the activity's fields; a
 * second unbind throws.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditTrackNameActivity_ViewBinding implements Unbinder {
  private EditTrackNameActivity target;

  private View cleanBtnView;

  private View rightTitleView;

  @UiThread
  public EditTrackNameActivity_ViewBinding(EditTrackNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTrackNameActivity_ViewBinding(final EditTrackNameActivity target, View source) {
    this.target = target;

    target.mEditView = Utils.findRequiredViewAsType(source, R.id.edt_track_name, "field 'mEditView'", EditText.class);
    View view;
    // The description names both the field and the method, so a missing view is reported for
    // either use.
    view = Utils.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'onCleanClick'");
    target.mCleanBtn = Utils.castView(view, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
    cleanBtnView = view;
    // A debouncing listener filters rapid repeat taps, so a quick double tap on the title cannot
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mRightView' and method 'complete'");
    target.mRightView = Utils.castView(view, R.id.header_right_title, "field 'mRightView'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTrackNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditView = null;
    target.mCleanBtn = null;
    target.mRightView = null;

    // Listeners are removed so the views no longer call back into the unbound activity.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
  }
}
