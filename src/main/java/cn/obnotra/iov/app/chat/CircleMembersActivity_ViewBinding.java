/*
 * Connects a CircleMembersActivity to its layout. The constructor looks up the member list, the
 * index bar and two layouts by id and assigns them to the activity's fields. It also routes
 * debounced taps on the header's right title to onEditClick. unbind reverses all of this and may
 * run only once, after the views are bound.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

public class CircleMembersActivity_ViewBinding implements Unbinder {
  private CircleMembersActivity target;

  private View headerRightTitleView;

  @UiThread
  public CircleMembersActivity_ViewBinding(CircleMembersActivity target) {
    // With no explicit root, views are looked up in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleMembersActivity_ViewBinding(final CircleMembersActivity target, View source) {
    this.target = target;

    View view;
    target.sMemberListView = Utils.findRequiredViewAsType(source, R.id.circle_member, "field 'sMemberListView'", PinnedSectionListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.sMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'sMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onEditClick'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMembersActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sMemberListView = null;
    target.mAssortView = null;
    target.sMainLayout = null;
    target.mDataLayout = null;

    // Removing the listener stops the header view from keeping the activity reachable.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
