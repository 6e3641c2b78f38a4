/*
 * Binds each view of one month row into the public fields of MonthListViewAdapter.ViewHolder, and
 * clears them again. The constructor finds every id under the given root view and stores it on the
 * holder. unbind drops the holder reference and sets every field to null, and it may run only once
 * per binding.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class MonthListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private MonthListViewAdapter.ViewHolder target;

  @UiThread
  public MonthListViewAdapter$ViewHolder_ViewBinding(MonthListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is absent under source, naming the quoted field in the
    // message, so every listed id must exist in the row layout inflated by the adapter.
    target.mMonthTop = Utils.findRequiredView(source, R.id.report_month_top_layout, "field 'mMonthTop'");
    target.mMonthData = Utils.findRequiredView(source, R.id.report_month_data_layout, "field 'mMonthData'");
    // The AsType variants also cast the found view to the given class, and they fail if the view
    // is of another type.
    target.mMonthGo = Utils.findRequiredViewAsType(source, R.id.report_month_go, "field 'mMonthGo'", Button.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.report_month_grid, "field 'mGridView'", GridView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.month_flow, "field 'mFlowLayout'", FlowLayout.class);
    target.mMonthView1 = Utils.findRequiredViewAsType(source, R.id.month_icon1, "field 'mMonthView1'", ImageView.class);
    target.mMonthView2 = Utils.findRequiredViewAsType(source, R.id.month_icon2, "field 'mMonthView2'", ImageView.class);
    target.mMonthView3 = Utils.findRequiredViewAsType(source, R.id.month_icon3, "field 'mMonthView3'", ImageView.class);
    target.mMonthView4 = Utils.findRequiredViewAsType(source, R.id.month_icon4, "field 'mMonthView4'", ImageView.class);
    target.mMonthMile = Utils.findRequiredViewAsType(source, R.id.report_month_mile, "field 'mMonthMile'", TextView.class);
    target.mMonthMoney = Utils.findRequiredViewAsType(source, R.id.month_money, "field 'mMonthMoney'", TextView.class);
    target.mMonthOil = Utils.findRequiredViewAsType(source, R.id.report_month_oil, "field 'mMonthOil'", TextView.class);
    target.mMonthNumber = Utils.findRequiredViewAsType(source, R.id.month_number, "field 'mMonthNumber'", TextView.class);
    target.mYearNumber = Utils.findRequiredViewAsType(source, R.id.year_number, "field 'mYearNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthListViewAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    // Once these are null, the holder no longer keeps the inflated views reachable after
    // unbinding.
    target.mMonthTop = null;
    target.mMonthData = null;
    target.mMonthGo = null;
    target.mGridView = null;
    target.mFlowLayout = null;
    target.mMonthView1 = null;
    target.mMonthView2 = null;
    target.mMonthView3 = null;
    target.mMonthView4 = null;
    target.mMonthMile = null;
    target.mMonthMoney = null;
    target.mMonthOil = null;
    target.mMonthNumber = null;
    target.mYearNumber = null;
  }
}
