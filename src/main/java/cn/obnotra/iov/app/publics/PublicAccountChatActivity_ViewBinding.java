/*
 * Connects PublicAccountChatActivity's two annotated view fields and its header-icon click handler
 * to views in its layout, and unbind undoes that connection once.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity_ViewBinding implements Unbinder {
  private PublicAccountChatActivity target;

  private View headerRightIconView;

  @UiThread
  public PublicAccountChatActivity_ViewBinding(PublicAccountChatActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountChatActivity_ViewBinding(final PublicAccountChatActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the description
    // string names the field in the error.
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.chat_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'setHeaderRightBtn'");
    headerRightIconView = view;
    // The debouncing listener ignores repeated taps that arrive before the main thread next runs,
    // so a quick double tap calls setHeaderRightBtn once.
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
    PublicAccountChatActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resizeLayout = null;
    target.mRefreshView = null;

    // Removing the listener drops the view's reference back to the target held by the anonymous
    // class.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
