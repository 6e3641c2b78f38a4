/*
 * Binds SinglepickActivity's views and click handlers. The constructor looks up the grid and
 * header views from the window's decor view or from a given root, stores them on the activity, and
 * connects the left and right header titles to clickLeftBtn and clickCancel. unbind reverses this
 * once, nulling the fields and removing both listeners; a second call throws.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SinglepickActivity_ViewBinding implements Unbinder {
  private SinglepickActivity target;

  /**
   * The two clickable header views are kept so that unbind can detach their listeners.
   */
  private View view2131297654;

  private View view2131297660;

  @UiThread
  public SinglepickActivity_ViewBinding(SinglepickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglepickActivity_ViewBinding(final SinglepickActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_singlepic_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mHeadLeftView field and the left-title click handler.
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mHeadLeftView' and method 'clickLeftBtn'");
    target.mHeadLeftView = Utils.castView(view, R.id.header_left_title, "field 'mHeadLeftView'", TextView.class);
    view2131297654 = view;
    // DebouncingOnClickListener drops taps that arrive right after an accepted one, so a quick
    // double tap opens the folder list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglepickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeadLeftView = null;

    // Removing the listeners releases the anonymous handlers that hold the activity.
    view2131297654.setOnClickListener(null);
    view2131297654 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
