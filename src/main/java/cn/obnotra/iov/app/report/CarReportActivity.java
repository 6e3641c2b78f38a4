/*
 * Builds a car's report calendar from locally stored day records, then refreshes them from the
 * server. onCreate reads the car, the mode and the start day from the intent, adds the month
 * fragment, draws from the store with showCalendar and calls loadDays; on success, loadDays saves
 * the rows and calls showCalendar again. showCalendar fills mDays and mYears, which the month
 * fragment and the year list adapter read, and selectDay keeps mSelected and the day card in step.
 * The header's right button either quotes the picked day or switches between month and year views,
 * and a tap on a month or year opens its web report.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.year.GridViewHolder;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.GetCarReportDayListTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A car's drive report calendar: the picked day's driving on top, below it the month pages
 * (ReportMonthFragment) or the years (GridViewHolder rows). The days come from the local report
 * store, refreshed from the server. A month or year opens its report page; in quote mode (report
 * type 1) the header's quote button returns the picked day as a quote.
 */
public class CarReportActivity extends BaseActivity implements ReportMonthFragment.OnMonthChangeistener,
        GridViewHolder.OnItemGridListener {

    private DayView mDayView;
    private View mMonthContainer;
    private ListView mYearList;
    private ReportMonthFragment mMonthFragment;
    private String mCarId;
    /**
     * Report type from the intent; 1 is quote mode, which changes both the text and the action of
     * the header button.
     */
    private int mAction;
    /**
     * Milliseconds; the day to open while nothing has been picked yet.
     */
    private long mDayTime;
    /**
     * True while the year list is shown in place of the month pages; outside quote mode it flips
     * on each header tap.
     */
    private boolean mYearShown;
    private List<ReportDayBean> mBeans = new ArrayList<>();
    private ArrayList<CalendarDay> mDays = new ArrayList<>();
    private ArrayList<CalendarYear> mYears = new ArrayList<>();
    /**
     * The last day matched by selectDay, or null until a match is found. It survives showCalendar
     * rebuilds, so a refresh stays on the same day.
     */
    private CalendarDay mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_report_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.car_report));
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mAction = IntentExtra.getCarReportType(intent);
        // A missing or non-positive time falls back to now.
        mDayTime = IntentExtra.getDayReportTime(intent) > 0 ? IntentExtra.getDayReportTime(intent) : System.currentTimeMillis();
        mDayView = (DayView) findViewById(R.id.report_day_view);
        mMonthContainer = findViewById(R.id.report_month_container);
        mYearList = (ListView) findViewById(R.id.report_year_list);
        // The adapter is set up where the field is declared, so it already exists here; mYears is
        // still empty, so the list shows no rows until showCalendar runs.
        mYearList.setAdapter(mYearAdapter);
        setRightTitle(getString(mAction == 1 ? R.string.quote : R.string.report_show_year));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction == 1) {
                    quoteDay();
                } else {
                    showYears(!mYearShown);
                }
            }
        });
        mMonthFragment = ReportMonthFragment.newInstance(this);
        getFragmentManager().beginTransaction().add(R.id.report_month_container, mMonthFragment).commit();
        // Drawing from the store first shows stored days straight away; loadDays then refreshes
        // them and draws again.
        showCalendar();
        loadDays();
    }

    /** Rebuilds the calendar from the stored days, opened at the picked day (else the asked one). */
    private void showCalendar() {
        // A new list is built each time, so rows that are gone from the store also disappear from
        // the calendar on the next rebuild.
        mBeans = new ArrayList<>();
        for (ReportDataInfo info : DbHelperReportInfo.getReportData(getUserIdOrEmpty(), mCarId)) {
            ReportDayBean bean = new ReportDayBean();
            bean.setDayInfo(info);
            mBeans.add(bean);
        }
        long now = System.currentTimeMillis() / 1000;
        // Times here are in seconds. The range starts at the earliest of now, the asked day and
        // every stored day, so a stored day older than the asked one still gets a calendar cell;
        // the range always ends at now.
        long from = Math.min(now, mDayTime / 1000);
        for (ReportDayBean bean : mBeans) {
            from = Math.min(from, bean.day);
        }
        mDays = CalendarDateFactory.getCalendarDays(mBeans, from, now);
        mMonthFragment.setCalendarData(mDays, Calendar.SUNDAY);
        mMonthFragment.updateCalendar();
        // The year rows come from a month grouping of the same days with Sunday as the first
        // weekday, which matches the month pages.
        mYears = CalendarDateFactory.getYearCalendar(CalendarDateFactory.getMonthCalendar(mDays, Calendar.SUNDAY, false), mBeans);
        mYearAdapter.notifyDataSetChanged();
        Calendar c = Calendar.getInstance();
        // The day already picked comes first, so the view does not jump back to the asked day
        // after loadDays redraws; tDaySeconds is turned back into milliseconds.
        c.setTimeInMillis(mSelected == null ? mDayTime : mSelected.getTime().tDaySeconds * 1000L);
        // Calendar months start at 0, so 1 is added to match the 1-to-12 months of CalendarDay.
        mMonthFragment.setYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        selectDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Asks the server for every driven day up to now and stores them. */
    private void loadDays() {
        // Asks for the range from 0 to now, in seconds.
        CarWebService.getInstance().getCarReportDays(true, mCarId, 0, System.currentTimeMillis() / 1000,
                new MyAppServerGetTaskCallback<GetCarReportDayListTask.QueryParams, GetCarReportDayListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarReportDayListTask.QueryParams queryParams, Void body,
                                          GetCarReportDayListTask.ResJO resJO) {
                        List<ContentValues> rows = new ArrayList<>();
                        // A null result still saves an empty set of rows and redraws.
                        if (resJO.result != null) {
                            for (ReportDataBean.DayData day : resJO.result) {
                                ContentValues values = new ContentValues();
                                // Each day's bean and its medal, month medal and event parts are
                                // stored as JSON strings; a missing part is stored as null.
                                values.put("day_time", day.time);
                                values.put("day_data", MyJsonUtils.beanToJson(day));
                                values.put("medal_data", day.medal == null ? null : MyJsonUtils.beanToJson(day.medal));
                                values.put("month_medals", day.monthmedal == null ? null : MyJsonUtils.beanToJson(day.monthmedal));
                                values.put("event_data", day.events == null ? null : MyJsonUtils.beanToJson(day.events));
                                rows.add(values);
                            }
                        }
                        DbHelperReportInfo.saveReportData(getUserIdOrEmpty(), mCarId, false, rows);
                        showCalendar();
                    }

                    @Override
                    public void onFailure(GetCarReportDayListTask.QueryParams queryParams, Void body,
                                          GetCarReportDayListTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** Shows the day's driving (or that there was none) in the day card. */
    private void selectDay(int year, int month, int day) {
        // The scan does not stop at a match, so if several days matched, the last one would win.
        // When none matches, mSelected and the card keep their earlier values.
        for (CalendarDay d : mDays) {
            if (d.getYear() == year && d.getMonth() == month && d.getDay() == day) {
                mSelected = d;
                mDayView.setReport(d.drivingInfo, d.getTime(), false);
            }
        }
    }

    private void showYears(boolean show) {
        mYearShown = show;
        ViewUtils.setVisible(mYearList, show);
        ViewUtils.setVisible(mMonthContainer, !show);
        setRightTitle(getString(show ? R.string.report_show_month : R.string.report_show_year));
    }

    /** Quote mode: the picked day, if driven, as a "report" quote with a snapshot of the day card. */
    private void quoteDay() {
        // There is nothing to quote when no day is picked or when the picked day has no driving
        // record; isHaveData needs a non-zero time.
        if (mSelected == null || !mSelected.isHaveData()) {
            ToastUtils.show(mActivity, getString(R.string.common_text_no_data_quote));
            return;
        }
        // The day card is saved as an image to the temp quote file before the request, and the
        // success path puts that same file path into the quote.
        ImageUtils.saveQuoteImageTempFilePath(mActivity, ViewUtils.getBitmapFromView(mDayView, mDayView.getWidth(), mDayView.getHeight()));
        final BlockDialog dialog = new BlockDialog(mActivity);
        // Each of the three outcomes below dismisses this dialog before anything else.
        dialog.show();
        CarWebService.getInstance().getCarReportShare(true, mCarId, mSelected.getTime().tDaySeconds, 1,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        dialog.dismiss();
                        // A reply without a result is handled like a day without data.
                        if (resJO.result == null) {
                            ToastUtils.show(mActivity, getString(R.string.common_text_no_data_quote));
                            return;
                        }
                        CommentQuoteData quoteData = new CommentQuoteData();
                        quoteData.des = "";
                        quoteData.data.url = resJO.result.url;
                        quoteData.data.type = "report";
                        quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                        Intent intent = new Intent();
                        intent.putExtra("data", quoteData);
                        // The quote goes back to the caller under the extra "data" with RESULT_OK,
                        // and the activity closes.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        dialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The report pages of my own cars may be shared; others' are only shown. */
    private String owner() {
        // Returns the current user's id when mCarId is among that user's cars; a null mCarId or a
        // null list entry never matches.
        for (CarInfo car : getAppHelper().getCarData().getMyCarList(getUserIdOrEmpty())) {
            if (car != null && mCarId != null && mCarId.equals(car.carId)) {
                return getUserIdOrEmpty();
            }
        }
        return null;
    }

    private static long startOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so the result is midnight on the first of the month in the
        // default time zone, given in seconds. The month argument runs 1 to 12, so month 3 is set
        // as Calendar month 2.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTimeInMillis() / 1000;
    }

    @Override
    public void onMonthClick(int year, int month, int day, float offset) {
        // The offset is not used; both click variants only select the day.
        selectDay(year, month, day);
    }

    @Override
    public void onMonthClick(int year, int month, int day) {
        selectDay(year, month, day);
    }

    @Override
    public void onMonthScrollChange(int year, int month) {
        // Runs as the month pages scroll, so the header shows the year and month in view.
        setHeaderTitle(getString(R.string.report_month_title, year, month));
    }

    @Override
    public void onOpenMonthDetail(int year, int month) {
        // The month report starts at startOf's midnight on day 1.
        long start = startOf(year, month);
        ActivityNav.car().startDriveReportWebView(mActivity, mCarId, owner(), WebViewUrl.getCarReportMonth(mCarId, start),
                2, start, mPageInfo);
    }

    @Override
    public void onItemBannerClick(int year, String url) {
        ActivityNav.common().startCommonWebView(mActivity, url, mPageInfo);
    }

    @Override
    public void onItemGridClick(int year, int month) {
        // Picking a month in the year list switches back to the month pages and opens that month
        // at day 1.
        showYears(false);
        mMonthFragment.setYearMonthDay(year, month, 1);
    }

    @Override
    public void onItemGridClick(int year, int month, float x, float y, float w, float h) {
        // The position and size arguments are ignored.
        onItemGridClick(year, month);
    }

    @Override
    public void onWebClick(int year) {
        // The year report starts on January 1 of that year.
        long start = startOf(year, 1);
        ActivityNav.car().startDriveReportWebView(mActivity, mCarId, owner(), WebViewUrl.getCarReportYear(mCarId, start),
                3, start, mPageInfo);
    }

    private final BaseAdapter mYearAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mYears.size();
        }

        @Override
        public Object getItem(int position) {
            return mYears.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            // A new row stores its holder as the tag and gets the activity as its click listener,
            // once; a reused row takes the holder back from the tag and only updates its data.
            if (convertView == null) {
                holder = new GridViewHolder(mActivity);
                convertView = holder.getView();
                convertView.setTag(holder);
                holder.setOnItemClick(CarReportActivity.this);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            holder.updateView(mYears.get(position));
            return convertView;
        }
    };
}
