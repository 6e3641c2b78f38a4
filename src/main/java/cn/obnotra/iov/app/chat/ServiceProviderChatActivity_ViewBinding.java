/*
 * Puts the merchant chat's message list and keyboard-resize layout into the activity's fields, and
 * sends clicks on the header's right-hand area to setHeaderRightBtn. The one-argument constructor
 * looks views up in the window's decor view, so the activity's content view must already be set.
 * unbind nulls the fields and removes the listener; it may run once and throws
 * IllegalStateException after that.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

public class ServiceProviderChatActivity_ViewBinding implements Unbinder {
  private ServiceProviderChatActivity target;

  private View view2131296000;

  @UiThread
  public ServiceProviderChatActivity_ViewBinding(ServiceProviderChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceProviderChatActivity_ViewBinding(final ServiceProviderChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_provider_chat_lv, "field 'mRecyclerView'", RecyclerView.class);
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_common_right_layout, "method 'setHeaderRightBtn'");
    view2131296000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeaderRightBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceProviderChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.resizeLayout = null;

    // Keeping the header view makes it possible to remove its listener here, so the view no longer
    // refers to the activity.
    view2131296000.setOnClickListener(null);
    view2131296000 = null;
  }
}
