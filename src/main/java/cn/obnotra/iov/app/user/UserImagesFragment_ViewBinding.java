/*
 * Connects a UserImagesFragment to its views: the constructor finds the grid RecyclerView and the
 * background button under source, stores them in the fragment's fields, and sends button taps to
 * onSetImageBgClick through a DebouncingOnClickListener. unbind reverses this and may run only
 * once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.cstonline.peldeno3.R;

public class UserImagesFragment_ViewBinding implements Unbinder {
  private UserImagesFragment target;

  private View bgSetBtnView;

  @UiThread
  public UserImagesFragment_ViewBinding(final UserImagesFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bg_set_btn, "field 'mBackgroundSetBtn' and method 'onSetImageBgClick'");
    target.mBackgroundSetBtn = Utils.castView(view, R.id.bg_set_btn, "field 'mBackgroundSetBtn'", TextView.class);
    // The button is kept here, apart from the fragment's field, so unbind can still detach its
    // listener after target has been cleared.
    bgSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetImageBgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserImagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mBackgroundSetBtn = null;

    bgSetBtnView.setOnClickListener(null);
    bgSetBtnView = null;
  }
}
