/*
 * Wires the edit button of VHForMostUsedHeader to editMostUsedLocation through a debouncing click
 * listener, and removes that listener again on unbind.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForMostUsedHeader_ViewBinding implements Unbinder {
  private VHForMostUsedHeader target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View editView;

  @UiThread
  public VHForMostUsedHeader_ViewBinding(final VHForMostUsedHeader target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "method 'editMostUsedLocation'");
    editView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs editMostUsedLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMostUsedLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
