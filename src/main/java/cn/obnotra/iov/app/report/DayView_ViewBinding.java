/*
 * Binds and releases DayView's fourteen view fields with ButterKnife. The two-argument
 * constructor, which DayView's ButterKnife.bind(this, convertView) reaches, looks up each id under
 * source and writes it straight into the matching package-private field. Because the assignments
 * are direct, each field name here must match a @BindView field in DayView. findRequiredViewAsType
 * throws when an id is missing or a view has the wrong type. unbind clears the target reference
 * first, then nulls all fourteen fields.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DayView_ViewBinding implements Unbinder {
  private DayView target;

  @UiThread
  public DayView_ViewBinding(DayView target) {
    // Searches from the target itself. DayView's own bind call passes convertView as source
    // instead.
    this(target, target);
  }

  @UiThread
  public DayView_ViewBinding(DayView target, View source) {
    this.target = target;

    // Each lookup is searched under source, and the quoted name is used in the failure message.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.report_value_time, "field 'textTime'", TextView.class);
    target.textMile = Utils.findRequiredViewAsType(source, R.id.report_value_mile, "field 'textMile'", TextView.class);
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.report_value_speed, "field 'textSpeed'", TextView.class);
    target.textOil = Utils.findRequiredViewAsType(source, R.id.report_value_oil, "field 'textOil'", TextView.class);
    target.textOil100 = Utils.findRequiredViewAsType(source, R.id.report_value_100, "field 'textOil100'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.report_value_cost, "field 'textPrice'", TextView.class);
    target.topDateLayout = Utils.findRequiredViewAsType(source, R.id.day_view_top_date, "field 'topDateLayout'", LinearLayout.class);
    target.topDateText = Utils.findRequiredViewAsType(source, R.id.top_date, "field 'topDateText'", TextView.class);
    target.topWeek = Utils.findRequiredViewAsType(source, R.id.top_week, "field 'topWeek'", TextView.class);
    target.drivingDataLayout = Utils.findRequiredViewAsType(source, R.id.day_view_driving_data, "field 'drivingDataLayout'", LinearLayout.class);
    target.emptyDrivingDataLayout = Utils.findRequiredViewAsType(source, R.id.day_view_no_driving_data, "field 'emptyDrivingDataLayout'", RelativeLayout.class);
    target.emptyDrivingDataDateDay = Utils.findRequiredViewAsType(source, R.id.no_driving_data_date, "field 'emptyDrivingDataDateDay'", TextView.class);
    target.emptyDrivingDataDescription = Utils.findRequiredViewAsType(source, R.id.no_driving_data_description, "field 'emptyDrivingDataDescription'", TextView.class);
    target.textTimeUnit = Utils.findRequiredViewAsType(source, R.id.drive_time_unit, "field 'textTimeUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayView target = this.target;
    // A repeated unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind call fail fast instead of nulling fields
    // again.
    this.target = null;

    target.textTime = null;
    target.textMile = null;
    target.textSpeed = null;
    target.textOil = null;
    target.textOil100 = null;
    target.textPrice = null;
    target.topDateLayout = null;
    target.topDateText = null;
    target.topWeek = null;
    target.drivingDataLayout = null;
    target.emptyDrivingDataLayout = null;
    target.emptyDrivingDataDateDay = null;
    target.emptyDrivingDataDescription = null;
    target.textTimeUnit = null;
  }
}
