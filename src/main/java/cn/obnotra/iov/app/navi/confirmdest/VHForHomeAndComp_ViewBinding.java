/*
 * Fills the six view fields of VHForHomeAndComp from the item view: four required TextViews for
 * the two address labels and two time labels, and two required plain Views that serve as tap
 * targets. unbind sets all six fields back to null.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForHomeAndComp_ViewBinding implements Unbinder {
  private VHForHomeAndComp target;

  @UiThread
  public VHForHomeAndComp_ViewBinding(VHForHomeAndComp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // the view is not a TextView, so a layout mismatch shows up as soon as the holder is created.
    target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHomeTv'", TextView.class);
    target.mCompTv = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompTv'", TextView.class);
    target.mToHomeTime = Utils.findRequiredViewAsType(source, R.id.go_home_use_time, "field 'mToHomeTime'", TextView.class);
    target.mToCompyTime = Utils.findRequiredViewAsType(source, R.id.go_company_use_time, "field 'mToCompyTime'", TextView.class);
    target.mHomeView = Utils.findRequiredView(source, R.id.home_view, "field 'mHomeView'");
    target.mCompView = Utils.findRequiredView(source, R.id.comp_view, "field 'mCompView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForHomeAndComp target = this.target;
    // Calling unbind a second time finds target null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTv = null;
    target.mCompTv = null;
    target.mToHomeTime = null;
    target.mToCompyTime = null;
    target.mHomeView = null;
    target.mCompView = null;
  }
}
