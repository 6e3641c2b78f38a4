/*
 * Shows a snapshot of yesterday's and last month's drive report, both read from the starting
 * intent. onCreate sets the layout, binds the header and views, reads the extras, copies
 * yesterday's figures into a ReportDayBean and fills the views. Last month's cost, mileage and
 * fuel are shown with one decimal place, and cost per kilometre with two. The car report row is
 * shown only for group type "2"; tapping it opens the car information screen for yesterday's date
 * in milliseconds.
 */
package cn.obnotra.iov.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.Date;

public class ReportSnapshotActivity extends BaseActivity {

    @BindView(R.id.report_day_view)
    DayViewSnapShot mDayView;
    @BindView(R.id.content_scrool_view)
    ScrollView mScrollView;
    @BindView(R.id.month_money_tv)
    TextView mMonthCost;
    @BindView(R.id.month_total_mileage_tv)
    TextView mMonthTotalMileage;
    @BindView(R.id.month_fuel_tv)
    TextView mMonthFuel;
    @BindView(R.id.month_per_mile_cast_tv)
    TextView mPerMileCost;
    @BindView(R.id.last_month_report_date)
    TextView mMonthDate;
    @BindView(R.id.yesterday_report_date)
    TextView mDayReport;
    @BindView(R.id.car_report)
    RelativeLayout mCarReport;

    /**
     * These defaults are replaced in readIntentExtras by whatever the intent holds, which may be
     * null; later code checks for null.
     */
    MessageBody.ReceivedCntDriveReport.YesterdayReport mYesterdayReport = new MessageBody.ReceivedCntDriveReport
            .YesterdayReport();
    MessageBody.ReceivedCntDriveReport.LastmonthReport mLastmonthReport = new MessageBody.ReceivedCntDriveReport
            .LastmonthReport();
    ReportDayBean mBean = new ReportDayBean();
    /**
     * One and two decimal places with at least one integer digit; for example 3.14159 becomes
     * "3.1" and "3.14", and 0.5 becomes "0.5".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    String mGroupType;
    String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_snapshot);
        bindHeaderView();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.car_report));
        setPageInfoStatic();
        setLeftTitle();
        readIntentExtras();
        init();
        updateView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        mYesterdayReport = IntentExtra.getReportDay(intent);
        mLastmonthReport = IntentExtra.getReportMonth(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    /**
     * Copies yesterday's figures into mBean for the day view; if the report is null, mBean keeps
     * its default values.
     */
    void init() {
        if (mYesterdayReport != null) {
            mBean.duration = mYesterdayReport.duration;
            mBean.fuel = mYesterdayReport.fuel;
            mBean.mile = mYesterdayReport.mile;
            mBean.hfuel = mYesterdayReport.hfuel;
            mBean.price = mYesterdayReport.price;
            mBean.kmph = mYesterdayReport.kmph;
        }
    }

    private void updateView() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }
                return false;
            }
        });

        mDayView.setReport(mBean);

        // A missing report or day gives a null date text.
        String yesterdayDay = mYesterdayReport != null ? mYesterdayReport.day : null;
        mDayReport.setText(formatDate(yesterdayDay, true));

        if (mLastmonthReport != null) {
            String price = mDecimalFormat1.format(mLastmonthReport.price);
            mMonthCost.setText(price + getString(R.string.yuan));

            String mileage = mDecimalFormat1.format(mLastmonthReport.mile);
            mMonthTotalMileage.setText(mileage);

            String fuel = mDecimalFormat1.format(mLastmonthReport.fuel);
            mMonthFuel.setText(fuel);

            String priceKm = mDecimalFormat2.format(mLastmonthReport.pricekm);
            mPerMileCost.setText(priceKm);

            // Shows the range from last month's start date to yesterday as month-day text joined
            // by "到".
            mMonthDate.setText(formatDate(mLastmonthReport.day, false) + "到" + formatDate
                    (yesterdayDay, false));
        }
        if ("2".equals(mGroupType)) {
            ViewUtils.visible(mCarReport);
        } else {
            ViewUtils.gone(mCarReport);
        }
    }


    /**
     * Returns null for a null date; otherwise it formats the parsed time with or without the year.
     */
    private String formatDate(String date, boolean isShowYear) {
        String newString = null;
        if (date != null) {
            if (isShowYear) {
                newString = TimeUtils.getYYYYMMDDCN(getReportTime(date));
            } else {
                newString = TimeUtils.getMDCN(getReportTime(date));
            }

        }
        return newString;
    }

    @OnClick(R.id.car_report)
    void startReportActivity() {
        // Nothing opens when there is no yesterday report; the 1 and mPageInfo are passed
        // unchanged.
        if (mYesterdayReport != null) {
            ActivityNav.car().startCarInform(mActivity, carId, getReportTime(mYesterdayReport.day),
                    1, mPageInfo);
        }
    }

    /**
     * Empty or null text gives 0; otherwise the text must match yyyy-MM-dd, for example "2-digit
     * month and day after a 4-digit year".
     */
    private long getReportTime(String timeStr) {
        long timeMillis;

        if (TextUtils.isEmpty(timeStr)) {
            timeMillis = 0;
        } else {
            Date date = TimeUtils.StringToDate(timeStr, "yyyy-MM-dd");
            timeMillis = date.getTime();
        }
        return timeMillis;
    }
}
