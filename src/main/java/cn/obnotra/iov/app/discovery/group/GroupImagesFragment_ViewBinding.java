/*
 * Connects GroupImagesFragment's two view fields to the inflated layout and routes clicks on the
 * background button to onSetImageBgClick through a debouncing listener. The constructor fails if
 * either view is missing or has the wrong type.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.cstonline.peldeno3.R;

public class GroupImagesFragment_ViewBinding implements Unbinder {
  private GroupImagesFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131296453;

  @UiThread
  public GroupImagesFragment_ViewBinding(final GroupImagesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bg_set_btn, "field 'mBackgroundSetBtn' and method 'onSetImageBgClick'");
    target.mBackgroundSetBtn = Utils.castView(view, R.id.bg_set_btn, "field 'mBackgroundSetBtn'", TextView.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onSetImageBgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupImagesFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackgroundSetBtn = null;

    view2131296453.setOnClickListener(null);
    view2131296453 = null;


  }
}
