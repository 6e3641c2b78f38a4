/*
 * Connects ReportMonthFragment to its layout. The constructor finds month_list_view in the given
 * view and stores it in mMonthListView; it fails if the view is missing or of another type. unbind
 * clears that field and the stored target, so a second unbind throws.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.cstonline.peldeno3.R;

public class ReportMonthFragment_ViewBinding implements Unbinder {
  private ReportMonthFragment target;

  @UiThread
  public ReportMonthFragment_ViewBinding(ReportMonthFragment target, View source) {
    this.target = target;

    target.mMonthListView = Utils.findRequiredViewAsType(source, R.id.month_list_view, "field 'mMonthListView'", MonthListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthListView = null;
  }
}
