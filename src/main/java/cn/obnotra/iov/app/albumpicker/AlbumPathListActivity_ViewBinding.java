/*
 * Binds an AlbumPathListActivity's recycler view field and routes clicks on the header's right
 * title to its clickCancel method, undoing both in unbind. The constructor needs those views
 * already present in source; unbind may run only once, and a second call throws.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlbumPathListActivity_ViewBinding implements Unbinder {
  private AlbumPathListActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity has no field for this
   * view.
   */
  private View headerRightView;

  @UiThread
  public AlbumPathListActivity_ViewBinding(AlbumPathListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPathListActivity_ViewBinding(final AlbumPathListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_pic_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
    headerRightView = view;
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
    AlbumPathListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the guard above.
    this.target = null;

    target.mRecyclerView = null;

    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
