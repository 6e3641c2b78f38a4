/*
 * Drives the car report screens through the app's own navigation and checks what they show against
 * drives seeded on the test server. `twoDays` (or a test's own setup) fills the shared `me` and
 * `cid`, and the calendar helpers read the month list and each month's day grid by building views
 * straight from their adapters. The month, year and day report pages are checked by fetching the
 * URL their web view last loaded. Quoting is checked through the `CommentQuoteData` a finished
 * activity returns. Snapshot, medal and event tests reuse the same seeded days.
 */
package cn.obnotra.iov.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import appserver.AppServer;
import appserver.RankHandlers;
import appserver.State;

import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.DrivingTestCase;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.year.CalendarDayView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

/** The drive report calendar, the month and year reports, their sharing and quoting, the snapshot. */
public class ReportTest extends DrivingTestCase {

    /**
     * The account and car id the helpers work on; set by `twoDays` or at the start of a test, and
     * `openCalendar` needs `cid` to be set first.
     */
    private State.Account me;
    private String cid;

    /** 10 o'clock (seconds) of the day days from today. */
    private static long at10(int days) {
        // The calendar keeps its milliseconds, but the division by 1000 at the end drops them, so
        // two calls for the same day give the same second.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Reads seconds back into a default-zone calendar so tests can compare years, months and days
     * of seeded drive times.
     */
    private static Calendar day(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    /** My car drove 9 km yesterday (1 l) and 20 km the day before (2 l). */
    private void twoDays() throws Exception {
        me = loggedIn("13900001311");
        cid = addCar(me, car("沪A13011"));
        drive(cid, at10(-1), 10, 0.9);
        drive(cid, at10(-2), 20, 1);
    }

    /** The car's report calendar, as the car home's report row opens it, once the days arrived. */
    private CarReportActivity calendar() {
        // Waiting for the mileage "9" means yesterday's figures are loaded, since that is the day
        // the calendar selects when opened from the car home.
        CarReportActivity report = openCalendar();
        waitFor("the days", () -> text(report, R.id.report_value_mile).equals("9"));
        return report;
    }

    private CarReportActivity openCalendar() {
        // Goes through the car home and its report row rather than starting the report directly,
        // so the report gets the arguments the car home passes.
        Activity host = host();
        ActivityNav.car().startUserCarHome(host, cid, null, null);
        UserCarHomeActivity home = child(host, UserCarHomeActivity.class);
        click(home, R.id.car_home_inform_layout);
        return child(home, CarReportActivity.class);
    }

    /** The calendar's month holding the day (seconds), or null (before the days arrived, only this month is there). */
    private static CalendarMonth calendarMonth(CarReportActivity report, long day) {
        ListView months = (ListView) report.findViewById(R.id.month_list_view);
        Calendar c = day(day);
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            // `Calendar.MONTH` counts from 0, so 1 is added: a day in March gives month 2, and
            // `isSameMonth` is passed 3.
            if (((CalendarMonth) months.getAdapter().getItem(i)).isSameMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)) {
                return (CalendarMonth) months.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** The server's days have reached the calendar: the day's month shows driving. */
    private static boolean driven(CarReportActivity report, long day) {
        // A month present but without its driving flag means the server's days have not reached
        // the calendar yet, so this stays false until they have.
        CalendarMonth m = calendarMonth(report, day);
        return m != null && m.getIsHaveData();
    }

    /** The calendar's page of the month holding the day (seconds). */
    private static View month(CarReportActivity report, long day) {
        ListView months = (ListView) report.findViewById(R.id.month_list_view);
        CalendarMonth m = calendarMonth(report, day);
        // Fails at once if the day's month is not in the list, rather than searching an empty
        // result.
        assertNotNull("no month page", m);
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            // Compares by reference, because `calendarMonth` returns the adapter's own item, and
            // this finds its position.
            if (months.getAdapter().getItem(i) == m) {
                // A null convert view makes the adapter build a fresh page that is not attached to
                // the list; clicks on it still reach its listeners.
                return months.getAdapter().getView(i, null, months);
            }
        }
        throw new AssertionError();
    }

    /** Taps the day (seconds) in its month page. */
    private static void tapDay(CarReportActivity report, long day) {
        GridView grid = (GridView) month(report, day).findViewById(R.id.report_month_grid);
        Adapter days = grid.getAdapter();
        for (int i = 0; i < days.getCount(); i++) {
            // Each day cell is built anew from the grid adapter, as the grid is never laid out
            // here.
            View cell = days.getView(i, null, grid).findViewById(R.id.calendarDayView);
            // Hidden cells are skipped, so only a visible cell whose text is the day's number (for
            // example "7" for the 7th) is tapped.
            if (cell.getVisibility() == View.VISIBLE && String.valueOf(day(day).get(Calendar.DAY_OF_MONTH)).equals(((CalendarDayView) cell).getText().toString())) {
                click(cell);
                return;
            }
        }
        throw new AssertionError("no day");
    }

    @Test
    public void calendarShowsTheDaysDriven() throws Exception {
        twoDays();
        CarReportActivity report = calendar();
        // Yesterday, as the car home asked: 9 km, 1 l, 7.5 yuan.
        assertEquals("7.5", text(report, R.id.report_value_cost));
        // Two days ago drove 20 km, so tapping it switches the figures from yesterday's 9 to 20.
        tapDay(report, at10(-2));
        assertEquals("20", text(report, R.id.report_value_mile));
        // Today: nothing driven.
        tapDay(report, at10(0));
        // Today has no drive, so the no-driving view replaces the figures.
        assertEquals(View.VISIBLE, report.findViewById(R.id.day_view_no_driving_data).getVisibility());
    }

    /** A phone set to German writes 7,5: the day still shows its figures, not 0. */
    @Test
    public void dayFiguresOnAPhoneThatWritesADecimalComma() throws Exception {
        Locale before = Locale.getDefault();
        // Changes the JVM default locale for this test only; the `finally` block puts it back so
        // later tests format numbers as before.
        Locale.setDefault(Locale.GERMANY);
        try {
            twoDays();
            CarReportActivity report = calendar();
            assertEquals("7.5", text(report, R.id.report_value_cost));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A month of a year row that the list reused for the next year opens that year's month. */
    @Test
    public void aYearRowReusedForTheNextYearOpensThatYear() throws Exception {
        twoDays();
        Calendar january = Calendar.getInstance();
        int year = january.get(Calendar.YEAR);
        // A drive on 15 January of last year gives the year list a row for last year as well as
        // one for this year.
        january.set(year - 1, Calendar.JANUARY, 15, 10, 0, 0);
        drive(cid, january.getTimeInMillis() / 1000, 10, 1);
        CarReportActivity report = calendar();
        // The header's right title switches the calendar to its year view.
        click(report, R.id.header_right_title);
        // Last year's row and its January cell, handed to this year as the lists do when they scroll.
        ListView years = (ListView) report.findViewById(R.id.report_year_list);
        // Row 0 is the oldest year, so this builds last year's row and then its January cell.
        View row = years.getAdapter().getView(0, null, years);
        GridView months = (GridView) row.findViewById(R.id.grid_year);
        View cell = months.getAdapter().getView(0, null, months);
        // Rebinding the same row view to position 1 turns it into this year's row, as a scrolling
        // list would reuse it.
        years.getAdapter().getView(1, row, years);
        // Clicking the reused January cell must open this year's January, so the title below is
        // checked against `year`, not `year - 1`.
        months.performItemClick(months.getAdapter().getView(0, cell, months), 0, 0);
        // Runs the main looper so the posted navigation and title change take place before the
        // check.
        idle();
        assertEquals(app().getString(R.string.report_month_title, year, 1), text(report, R.id.header_center_title));
    }

    /** The report page the screen shows. */
    private static String html(DriveReportWebViewActivity page) throws Exception {
        // The shadow records the URL the page's web view was last told to load; the page's text is
        // then fetched from that URL and read as UTF-8.
        String url = shadowOf((WebView) page.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertNotNull(url);
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void monthAndYearReportsAndTheirShare() throws Exception {
        twoDays();
        CarReportActivity report = calendar();
        click(month(report, at10(-1)).findViewById(R.id.report_month_go));
        DriveReportWebViewActivity page = child(report, DriveReportWebViewActivity.class);
        String html = html(page);
        // Yesterday's month report holds both days only when they share a month: on the 1st, the
        // day before falls in last month and only 9 km count; concatenated as a double this reads
        // "29.0km" or "9.0km".
        double km = day(at10(-2)).get(Calendar.MONTH) == day(at10(-1)).get(Calendar.MONTH) ? 29 : 9;
        assertTrue(html, html.contains("里程 " + km + "km"));
        click(page, R.id.header_right_icon);
        waitFor("the share panel", () -> dialogSays(s(R.string.car_report_share_title)));
        // Yesterday's year, from the calendar's years (oldest first).
        click(report, R.id.header_right_title);
        ListView years = (ListView) report.findViewById(R.id.report_year_list);
        int year = day(at10(-1)).get(Calendar.YEAR);
        int first = day(at10(-2)).get(Calendar.YEAR);
        // The year list is oldest first, so the index is `year - first`: 0 when both days share a
        // year, 1 when yesterday is 1 January and the day before is in the previous year.
        click(years.getAdapter().getView(year - first, null, years).findViewById(R.id.text_values));
        html = html(child(report, DriveReportWebViewActivity.class));
        assertTrue(html, html.contains(year + "年驾驶报告") && html.contains("里程 " + (year == first ? 29.0 : 9.0) + "km"));
    }

    @Test
    public void reportWithoutDrivingHasNothingToShare() throws Exception {
        twoDays();
        Calendar lastYear = Calendar.getInstance();
        lastYear.clear();
        // `clear()` zeroes every field, millis included, so `start` is exactly midnight on 1
        // January of last year.
        lastYear.set(Calendar.getInstance().get(Calendar.YEAR) - 1, 0, 1);
        long start = lastYear.getTimeInMillis() / 1000;
        Activity host = host();
        // Opens last year's report directly; with no drive in that year, its share icon answers
        // with the no-data toast instead of a panel.
        ActivityNav.car().startDriveReportWebView(host, cid, me.uid, cn.obnotra.iov.app.webapi.url.WebViewUrl.getCarReportYear(cid, start), 3, start, null);
        DriveReportWebViewActivity page = child(host, DriveReportWebViewActivity.class);
        click(page, R.id.header_right_icon);
        waitFor("the answer", () -> s(R.string.common_text_no_data_share).equals(toast()));
    }

    @Test
    public void quoteThisMonthsReport() throws Exception {
        me = loggedIn("13900001312");
        cid = addCar(me, car("沪A13012"));
        Calendar c = Calendar.getInstance();
        // The drive is put at 00:01 on the 1st so it falls in this month whatever day the test
        // runs.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 1);
        drive(cid, c.getTimeInMillis() / 1000, 5, 1);
        Activity publish = host();
        ActivityNav.car().startDriveReportWebView(publish, cid, 2, 1, 2045, null);
        DriveReportWebViewActivity page = child(publish, DriveReportWebViewActivity.class);
        // In this mode the header's right title quotes the report and finishes the page.
        click(page, R.id.header_right_title);
        finished(page);
        // The quote comes back in the result intent under "data", and its URL serves the quoted
        // report's page.
        CommentQuoteData quote = (CommentQuoteData) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals("report", quote.data.type);
        String html = new String(new URL(quote.data.url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("里程 5.0km"));
    }

    @Test
    public void quoteADay() throws Exception {
        twoDays();
        Activity publish = host();
        ActivityNav.car().startCarInformForResult(publish, cid, 1, 1, 2036, null);
        CarReportActivity report = child(publish, CarReportActivity.class);
        // Opened for a result, the calendar starts on today rather than yesterday, so the wait
        // checks yesterday's month flag instead of the mileage label.
        waitFor("the days", () -> driven(report, at10(-1)));
        // Today was not driven: nothing to quote.
        click(report, R.id.header_right_title);
        // Quoting with today selected, which has no drive, gives the no-data toast; the quote
        // succeeds only after yesterday is tapped.
        assertEquals(s(R.string.common_text_no_data_quote), toast());
        tapDay(report, at10(-1));
        click(report, R.id.header_right_title);
        finished(report);
        CommentQuoteData quote = (CommentQuoteData) shadowOf(report).getResultIntent().getSerializableExtra("data");
        String html = new String(new URL(quote.data.url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("里程 9.0km"));
    }

    @Test
    public void snapshotOfYesterdayAndTheLastMonth() throws Exception {
        twoDays();
        // Builds the chat card by passing the server's drive report JSON through Gson into the
        // message body type the snapshot screen takes.
        MessageBody.ReceivedCntDriveReport card = new Gson().fromJson(RankHandlers.driveReport(cid).toString(), MessageBody.ReceivedCntDriveReport.class);
        Activity chat = host();
        ActivityNav.car().startReportSnapshot(chat, cid, "2", card, null);
        ReportSnapshotActivity snapshot = child(chat, ReportSnapshotActivity.class);
        // The month figures add both seeded days: 9 + 20 km and 1 + 2 l.
        assertEquals("29.0", text(snapshot, R.id.month_total_mileage_tv));
        assertEquals("3.0", text(snapshot, R.id.month_fuel_tv));
        // `startsWith` accepts "9" whatever decimals the snapshot writes after it.
        assertTrue(text(snapshot, R.id.report_value_mile).startsWith("9"));
        click(snapshot, R.id.car_report);
        CarReportActivity report = child(snapshot, CarReportActivity.class);
        waitFor("yesterday", () -> text(report, R.id.report_value_mile).equals("9"));
    }

    /** The texts the rows of a recycler list show, bound one by one. */
    private static boolean shows(android.support.v7.widget.RecyclerView list, String text) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter gives false; otherwise each row gets a fresh holder bound to its
        // position, as the list itself is never laid out.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (withText(holder.itemView, text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void medalsAndEventsOfTheDaysDriven() throws Exception {
        me = loggedIn("13900001313");
        cid = addCar(me, car("沪A13013"));
        // The report config the app fetches when it starts (the server's medals and events).
        cn.obnotra.iov.app.webapi.CommonDataWebService.getInstance().getPeldenoReportConfigData(false, null);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 5);
        // Minutes and seconds stay as they are now; only the day and the hour are set, so the
        // first drive is at 5 o'clock on the 1st of last month.
        long first = c.getTimeInMillis() / 1000;
        // Last month: the 1st at 5 o'clock 120 km (long distance, early bird, the first drive),
        // the 2nd 900 km (long distance, 1020 km that month, 1020 km in all).
        drive(cid, first, 60, 2);
        // One day plus five hours after `first` puts the second drive on the 2nd at 10 o'clock.
        drive(cid, first + 24 * 3600 + 5 * 3600, 450, 2);
        CarReportActivity report = openCalendar();
        // The wait needs both the month's driving flag and its first icon, since the icon may show
        // up only after the days arrive.
        waitFor("the month's medal", () -> driven(report, first)
                && month(report, first).findViewById(R.id.month_icon1).getVisibility() == View.VISIBLE);
        // Only one month icon is expected; the second stays hidden.
        assertEquals(View.GONE, month(report, first).findViewById(R.id.month_icon2).getVisibility());
        Activity host = host();
        // Nothing in the app opens the medal wall (README); it is started with the car.
        host.startActivityForResult(new Intent(host, cn.obnotra.iov.app.car.events.MedalListActivity.class)
                .putExtra(IntentExtra.KEY_CAR_ID, cid), 1);
        cn.obnotra.iov.app.car.events.MedalListActivity wall = child(host, cn.obnotra.iov.app.car.events.MedalListActivity.class);
        GridView medals = (GridView) wall.findViewById(R.id.medal_list);
        // Polls until `row` finds the medal at a non-negative index, as the wall fills in after
        // the server answers.
        waitFor("the medals", () -> row(medals, "长途达人") >= 0);
        // Both long drives earn the same medal, so its count reads "x2".
        assertEquals("x2", ((android.widget.TextView) medals.getAdapter().getView(row(medals, "长途达人"), null, medals)
                .findViewById(R.id.medal_item_num)).getText().toString());
        ActivityNav.car().startMemorabilia(host, cid, 0, null);
        cn.obnotra.iov.app.car.events.MemorabiliaActivity events = child(host, cn.obnotra.iov.app.car.events.MemorabiliaActivity.class);
        // The events list is the recycler view inside the pull-to-refresh wrapper.
        android.support.v7.widget.RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                events.findViewById(R.id.car_account_list_lv)).getRefreshableView();
        // Waits for the first-drive event, then checks for the 1000 km total event, which the 1020
        // km of last month passes.
        waitFor("the events", () -> shows(list, "第一次驾车出行"));
        assertTrue(shows(list, "累计行驶1000公里"));
    }
}
