/*
 * Shows one day's driving summary inside this layout. The two-argument constructor inflates
 * fragment_day_view, binds the annotated fields to views in it through ButterKnife, then adds it
 * as a child; setReport relies on those bound fields. setReport chooses between two panels by the
 * report's time value. A nonzero time fills the mileage, speed, fuel, per-100 fuel, cost and
 * drive-time fields through DataUtil formatters. Otherwise the empty-state panel shows the day
 * number and a message built from the CalendarTime.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class DayView extends RelativeLayout {
    @BindView(R.id.report_value_time)
    TextView textTime;
    @BindView(R.id.report_value_mile)
    TextView textMile;
    @BindView(R.id.report_value_speed)
    TextView textSpeed;
    @BindView(R.id.report_value_oil)
    TextView textOil;
    @BindView(R.id.report_value_100)
    TextView textOil100;
    @BindView(R.id.report_value_cost)
    TextView textPrice;

    @BindView(R.id.day_view_top_date)
    LinearLayout topDateLayout;
    @BindView(R.id.top_date)
    TextView topDateText;
    @BindView(R.id.top_week)
    TextView topWeek;

    @BindView(R.id.day_view_driving_data)
    LinearLayout drivingDataLayout;

    @BindView(R.id.day_view_no_driving_data)
    RelativeLayout emptyDrivingDataLayout;
    @BindView(R.id.no_driving_data_date)
    TextView emptyDrivingDataDateDay;
    @BindView(R.id.no_driving_data_description)
    TextView emptyDrivingDataDescription;
    @BindView(R.id.drive_time_unit)
    TextView textTimeUnit;

    private DayReportDrivingInfoCard mReport;
    private Context mContext;

    private boolean isCreateView = false;

    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with no parent, so the layout root's layout_ attributes are not applied;
        // addView then attaches it with this layout's default params.
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_day_view,
                null);
        // ButterKnife.bind(target, source) runs DayView_ViewBinding(target, source), which fills
        // the fields below from views inside convertView.
        ButterKnife.bind(this, convertView);
        isCreateView = true;
        addView(convertView);
    }

    public void setReport(DayReportDrivingInfoCard bean, CalendarTime calendarTime, boolean isDetail) {
        String dateStrMonth = null;
        String dateStrDay = null;
        mReport = bean;
        if (calendarTime != null) {
            dateStrMonth = calendarTime.tMonth + "";
            dateStrDay = calendarTime.tDay + "";
        }
        // A null report or a time of exactly 0L counts as "no driving" and shows the empty panel.
        if (mReport != null && mReport.time != 0L) {
            drivingDataLayout.setVisibility(VISIBLE);
            emptyDrivingDataLayout.setVisibility(GONE);
            setValue(textMile, DataUtil.dayReporFormattmile(mReport.mile));
            setValue(textSpeed, DataUtil.dayReporFormattmile(mReport.speed));
            setValue(textOil, DataUtil.dayReportDataFormat(mReport.fuel));
            setValue(textOil100, DataUtil.dayReportFormatHundredFuel(mReport.hfuel));
            setValue(textPrice, DataUtil.dayReportDataFormat(mReport.price));
            getDriveTime(mReport.duration);
        } else {
            // tDaySeconds is in seconds; multiplying by 1000L turns it into milliseconds in long
            // arithmetic. When getBeforeOrAfterDays returns 0 the text is "今天"; otherwise month 3,
            // day 7 gives "3月7日".
            String s = TimeUtils.getBeforeOrAfterDays(calendarTime.tDaySeconds * 1000L) == 0 ? "今天" : (dateStrMonth + "月" + dateStrDay + "日");
            drivingDataLayout.setVisibility(GONE);
            emptyDrivingDataLayout.setVisibility(VISIBLE);
            emptyDrivingDataDateDay.setText(dateStrDay);
            // s fills the format argument of the no_driving_data string resource.
            emptyDrivingDataDescription.setText(PeldenoApplication.getInstance().getString(R.string.no_driving_data, s));
        }
    }


    /**
     * Expects the formatter's list to hold the value at index 0 and its unit at index 1.
     */
    private void getDriveTime(long data) {
        ArrayList<String> timeList = DataUtil.dayReportFormatDriveTime(data);
        textTime.setText(timeList.get(0));
        textTimeUnit.setText(timeList.get(1));
    }


    /**
     * A null value leaves whatever text the view already had.
     */
    private void setValue(TextView view, String value) {
        if (value != null) {
            view.setText(value);
        }
    }
}
