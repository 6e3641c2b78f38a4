/*
 * Connects ChooseFriendHeaderSelectView's two header buttons to its onGroup and onPublic methods
 * through debounced click listeners. unbind detaches both listeners, and calling it a second time
 * throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ChooseFriendHeaderSelectView_ViewBinding implements Unbinder {
  private ChooseFriendHeaderSelectView target;

  private View initChatGroupView;
  private View initChatPublicView;

  @UiThread
  public ChooseFriendHeaderSelectView_ViewBinding(ChooseFriendHeaderSelectView target) {
    // The view itself is the root, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public ChooseFriendHeaderSelectView_ViewBinding(final ChooseFriendHeaderSelectView target, View source) {
    this.target = target;

    View view;
    // A missing view with this id throws while binding, and the text names the method for the
    // message.
    view = Utils.findRequiredView(source, R.id.init_chat_group, "method 'onGroup'");
    initChatGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_chat_public, "method 'onPublic'");
    initChatPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendHeaderSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws before any listener is touched.
    this.target = null;

    // Listeners are removed so the buttons stop referring to the header view.
    initChatGroupView.setOnClickListener(null);
    initChatGroupView = null;
    initChatPublicView.setOnClickListener(null);
    initChatPublicView = null;
  }
}
