/*
 * Finds the empty-state text and image in the item view and assigns them to an EmptyDataHolder.
 * unbind clears both fields and throws if it is called a second time.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EmptyDataHolder_ViewBinding implements Unbinder {
  private EmptyDataHolder target;

  @UiThread
  public EmptyDataHolder_ViewBinding(EmptyDataHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id throws during binding.
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'emptyTv'", TextView.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.iv_empty_data, "field 'emptyIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTv = null;
    target.emptyIv = null;
  }
}
