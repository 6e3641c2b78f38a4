/*
 * Binds VHForClear's clear and cannot-clear views from the row view and wires only the clear view
 * to onClear, through a debouncing listener. unbind nulls both fields, removes that listener, and
 * throws if called a second time.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForClear_ViewBinding implements Unbinder {
  private VHForClear target;

  private View clearView;

  @UiThread
  public VHForClear_ViewBinding(final VHForClear target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClear'");
    target.mClear = view;
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    // The cannot-clear view is only shown or hidden, so it gets no listener and needs no kept
    // reference for unbind.
    target.mNotClear = Utils.findRequiredView(source, R.id.cannot_clear, "field 'mNotClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForClear target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClear = null;
    target.mNotClear = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
