/*
 * Renders a snapshot card of a day report from a ReportDayBean. setReport stores the bean and
 * fills the views only when it is non-null and the two-argument constructor has inflated and bound
 * the layout. Filling always takes the no-medal path: the cost row is hidden and the centered
 * big-cost row is shown, then time, fuel, mileage, speed and per-100 fuel are written. Each value
 * replaces the view's text only when its formatted string is not empty.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

public class DayViewSnapShot extends LinearLayout {


    private enum StateReport {
        medal,
        noMedal
    }

    @BindView(R.id.report_value_time)
    TextView textTime;
    @BindView(R.id.report_value_mile)
    TextView textMile;
    @BindView(R.id.report_value_speed)
    TextView textSpeed;
    @BindView(R.id.report_value_oil)
    TextView textOil;
    @BindView(R.id.report_value_100)
    TextView text100;
    @BindView(R.id.report_value_cost)
    TextView textPrice;
    @BindView(R.id.report_value_cost_big)
    TextView textPriceBig;
    @BindView(R.id.report_lin_cost_center)
    LinearLayout mLinearCostCenter;
    @BindView(R.id.report_lin_cost)
    LinearLayout mLinearCost;

    @BindView(R.id.report_comment)
    TextView mComment;

    private ReportDayBean mReport;
    private Context mContext;

    private boolean isCreateView = false;

    public DayViewSnapShot(Context context) {
        super(context);
    }

    private StateReport stateReport;

    public DayViewSnapShot(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_day_view_snapshot, null);
        // Wraps its own size and centers the inflated child horizontally at the top.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ButterKnife.bind(this, convertView);
        isCreateView = true;
        addView(convertView);
    }

    public void setReport(ReportDayBean report) {
        mReport = report;
        // isCreateView is true only after the two-argument constructor binds the fields; with the
        // one-argument constructor the views are not bound, so nothing is drawn.
        if (report != null && isCreateView) {
            updateView();
        }
    }

    private void updateView() {
        // The cost views are set first, then the shared driving fields.
        setNoMedalView();
        setCommonView();
    }

    private void setNoMedalView() {
        ViewUtils.invisible(mLinearCost);
        ViewUtils.visible(mLinearCostCenter);
        // Sets the formatCost(false) text first; the next line overwrites it with the
        // formatCost(true) text unless that is empty, so the false form shows only in that case.
        textPriceBig.setText(DataUtil.formatCost(mReport.price, false));
        getUpOrDown(textPriceBig, DataUtil.formatCost(mReport.price, true));
    }

    private void setCommonView() {
        getUpOrDown(textTime, DataUtil.formatDriveTime(mReport.duration, true));
        getUpOrDown(textOil, DataUtil.formatFuel(mReport.fuel, true));
        getUpOrDown(textMile, DataUtil.formatMile(mReport.mile, true));
        getUpOrDown(textSpeed, DataUtil.formatSpeed(mReport.kmph, true));
        getUpOrDown(text100, DataUtil.formatHundredFuel(mReport.hfuel, true));
    }

    /**
     * Skips the update when MyTextUtils.isEmpty reports the value empty, keeping the previous
     * text.
     */
    private void getUpOrDown(TextView  textView ,String value) {
        if(!MyTextUtils.isEmpty(value)){
            textView.setText(value);
        }
    }

    /**
     * Splits seconds into whole hours and minutes: 3725 gives hour 1 and min 125/60.0, about 2.08,
     * so "1h2min". With no whole hour only minutes show, and 45 gives "0min".
     */
    private String formatTime(long duration) {
        int hour = (int) (duration / 3600);
        double min = ((duration % 3600) / 60.0);
        String strHour = hour == 0 ? "" : (hour + "h");
        String strMin = min == 0 ? "0min" : (((int) min) + "min");
        return strHour + strMin;
    }
}
