/*
 * Wires a DetailTopHolder to its item view: the constructor finds every annotated view, casts it
 * into the holder's fields and attaches click listeners that call the holder's handlers. The click
 * views are kept so that unbind can detach their listeners and then null every field. unbind may
 * run only once per instance.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailTopHolder_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind; the null check in unbind relies on
   * that.
   */
  private DetailTopHolder target;

  /**
   * These views are kept only so unbind can remove the click listeners it added.
   */
  private View lookMapView;
  private View operation3View;
  private View operation2View;
  private View operation1View;
  private View reportView;

  @UiThread
  public DetailTopHolder_ViewBinding(final DetailTopHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. A layout
    // without any of these ids therefore fails at bind time rather than on later use.
    target.mActivityNameTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mActivityNameTv'", TextView.class);
    target.mActivitySponsorTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'mActivitySponsorTv'", TextView.class);
    target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'mActivityTimeTv'", TextView.class);
    target.mActivityAddrIv = Utils.findRequiredViewAsType(source, R.id.iv_address_icon, "field 'mActivityAddrIv'", ImageView.class);
    target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_addr, "field 'mActivityAddrTv'", TextView.class);
    target.mActivityStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'mActivityStatusTv'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast into the field, and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_look_map, "field 'mLookMapTv' and method 'lookMap'");
    target.mLookMapTv = Utils.castView(view, R.id.tv_look_map, "field 'mLookMapTv'", TextView.class);
    lookMapView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // released, so double taps do not start two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn3, "field 'mOperBtn3' and method 'operation3'");
    target.mOperBtn3 = Utils.castView(view, R.id.oper_btn3, "field 'mOperBtn3'", Button.class);
    operation3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation3();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn2, "field 'mOperBtn2' and method 'operation2'");
    target.mOperBtn2 = Utils.castView(view, R.id.oper_btn2, "field 'mOperBtn2'", Button.class);
    operation2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation2();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn1, "field 'mOperBtn1' and method 'operation1'");
    target.mOperBtn1 = Utils.castView(view, R.id.oper_btn1, "field 'mOperBtn1'", Button.class);
    operation1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation1();
      }
    });
    target.mOverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'", ImageView.class);
    target.mOperationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    // The report icon has a click handler but no field, so it is only stored for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'report'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  /**
   * unbind nulls the holder's view fields and then detaches every click listener, which drops the
   * references from the views back to the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailTopHolder target = this.target;
    // A second call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityNameTv = null;
    target.mActivitySponsorTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrIv = null;
    target.mActivityAddrTv = null;
    target.mActivityStatusTv = null;
    target.mLookMapTv = null;
    target.mOperBtn3 = null;
    target.mOperBtn2 = null;
    target.mOperBtn1 = null;
    target.mOverIv = null;
    target.mOperationLayout = null;

    // Setting the listener to null drops the anonymous listeners that hold the final target
    // reference.
    lookMapView.setOnClickListener(null);
    lookMapView = null;
    operation3View.setOnClickListener(null);
    operation3View = null;
    operation2View.setOnClickListener(null);
    operation2View = null;
    operation1View.setOnClickListener(null);
    operation1View = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
