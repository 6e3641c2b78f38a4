/*
 * Connects GroupCreateActivity's annotated fields and click handlers to views under a root view,
 * and undoes this in unbind. The constructor looks up each required view by id, stores it in the
 * activity's field and, on the two clickable views, sets debouncing listeners that call goUpload
 * and goCreate. It keeps those two views so unbind can detach their listeners. unbind clears every
 * bound field and may run only once; a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class GroupCreateActivity_ViewBinding implements Unbinder {
  private GroupCreateActivity target;

  /**
   * Upload area view, kept only so unbind can remove its click listener.
   */
  private View view2131298049;

  /**
   * Header right-title view, kept only so unbind can remove its click listener.
   */
  private View view2131297660;

  @UiThread
  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity including the
    // header.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
    this.target = target;

    View view;
    // The upload area is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.lin_group_upload_head, "field 'mLinearLayout' and method 'goUpload'");
    target.mLinearLayout = Utils.castView(view, R.id.lin_group_upload_head, "field 'mLinearLayout'", LinearLayout.class);
    view2131298049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpload();
      }
    });
    target.mLinearDefault = Utils.findRequiredViewAsType(source, R.id.lin_create_image_default, "field 'mLinearDefault'", LinearLayout.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.lin_create_image_head, "field 'mLinearHead'", LinearLayout.class);
    target.mImageHead = Utils.findRequiredViewAsType(source, R.id.group_create_head, "field 'mImageHead'", CircularImage.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mEditText'", EditText.class);
    // Looked up only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goCreate'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCreate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the exception above.
    this.target = null;

    target.mLinearLayout = null;
    target.mLinearDefault = null;
    target.mLinearHead = null;
    target.mImageHead = null;
    target.mEditText = null;

    // Detaching listeners stops these views from calling into the activity after unbinding.
    view2131298049.setOnClickListener(null);
    view2131298049 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
