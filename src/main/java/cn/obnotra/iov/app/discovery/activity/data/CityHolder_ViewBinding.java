/*
 * Assigns the tv_addr TextView and the top_horizontal_line view found under source to a
 * CityHolder's fields, failing if either id is missing or has the wrong type; unbind later nulls
 * both.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityHolder_ViewBinding implements Unbinder {
  private CityHolder target;

  @UiThread
  public CityHolder_ViewBinding(CityHolder target, View source) {
    this.target = target;

    target.addrTv = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'addrTv'", TextView.class);
    target.topLine = Utils.findRequiredView(source, R.id.top_horizontal_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CityHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addrTv = null;
    target.topLine = null;
  }
}
