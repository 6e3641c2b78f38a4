/*
 * Connects ManChatActivity to its layout with ButterKnife. The constructor fills resizeLayout and
 * mRefreshView, routes clicks on the header right icon to setDetailBtn, and keeps that view so
 * unbind can remove its listener. unbind nulls these references and throws if it is called a
 * second time.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity_ViewBinding implements Unbinder {
  private ManChatActivity target;

  private View view2131297657;

  @UiThread
  public ManChatActivity_ViewBinding(ManChatActivity target) {
    // Lookups start from the window's decor view, so header views are found as well as content
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManChatActivity_ViewBinding(final ManChatActivity target, View source) {
    this.target = target;

    View view;
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'setDetailBtn'");
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDetailBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManChatActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resizeLayout = null;
    target.mRefreshView = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
