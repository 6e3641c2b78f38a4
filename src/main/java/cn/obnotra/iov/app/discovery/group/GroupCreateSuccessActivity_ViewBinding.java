/*
 * Connects GroupCreateSuccessActivity's two display fields and three click handlers to views found
 * under a root view. The constructor looks up each required view by id, assigns the image and text
 * fields, and sets debouncing listeners that call goComplete, goEdit and goInvite. It keeps the
 * three clicked views so unbind can detach them. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupCreateSuccessActivity_ViewBinding implements Unbinder {
  private GroupCreateSuccessActivity target;

  /**
   * Header right-title view; its listener calls goComplete and is removed in unbind.
   */
  private View view2131297660;

  /**
   * Edit button view; its listener calls goEdit and is removed in unbind.
   */
  private View view2131296528;

  /**
   * Invite area view; its listener calls goInvite and is removed in unbind.
   */
  private View view2131298056;

  @UiThread
  public GroupCreateSuccessActivity_ViewBinding(GroupCreateSuccessActivity target) {
    // The decor view as root lets the lookup reach the header's right title as well as the page
    // body.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateSuccessActivity_ViewBinding(final GroupCreateSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mGroupHead = Utils.findRequiredViewAsType(source, R.id.image_group_head, "field 'mGroupHead'", ImageView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_name, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goComplete'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goComplete();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_group_edit_group, "method 'goEdit'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_invite_member, "method 'goInvite'");
    view2131298056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind throw instead of clearing twice.
    this.target = null;

    target.mGroupHead = null;
    target.mGroupName = null;

    // Removing listeners stops clicks from reaching the activity once the bindings are cleared.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131298056.setOnClickListener(null);
    view2131298056 = null;
  }
}
