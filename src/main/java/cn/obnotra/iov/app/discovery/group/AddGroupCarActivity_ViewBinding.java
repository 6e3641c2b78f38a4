/*
 * Connects AddGroupCarActivity to its layout by filling mRecyclerView and routing clicks on the
 * header's right title to startAddSuccess. unbind undoes both.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AddGroupCarActivity_ViewBinding implements Unbinder {
  private AddGroupCarActivity target;

  private View view2131297660;

  @UiThread
  public AddGroupCarActivity_ViewBinding(AddGroupCarActivity target) {
    // Uses the window's decor view as the root, so the header views outside the content layout can
    // also be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupCarActivity_ViewBinding(final AddGroupCarActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails right away if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_car_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startAddSuccess'");
    view2131297660 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not send two add
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAddSuccess();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupCarActivity target = this.target;
    // A second unbind call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the header view from keeping a reference to the activity after
    // unbinding.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
