/*
 * Shows one or more driving report pages in a ViewPager and, depending on the launch mode read
 * from the intent, lets the user quote a report into a comment or share it. onCreate reads the
 * extras, sets up the header for the mode, fills ReportWebAdapter with report URLs and picks the
 * starting page. In quote mode the URL list is built together with timeList, which holds the start
 * time in seconds of each page. The page listener copies the selected entry into mQuoteTimestamp,
 * which quote() sends to the server. Both quote() and share() ask CarWebService for a share link,
 * then either hand a CommentQuoteData back to the caller or open the share platform dialog.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.share.listener.DriveReportShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DriveReportWebViewActivity extends BaseActivity {
    /**
     * 顶部右侧分享按钮
     */
    @BindView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;

    private ReportWebAdapter mAdapter;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.cover_layout)
    RelativeLayout mCoverLayout;
    @BindView(R.id.viewPager_layout)
    RelativeLayout mPagerLayout;
    private String mCid;
    private String loadUrl;
    private String mUserId;
    /**
     * Launch mode from the intent: 1 quotes a report, 2 shares it, 3 only views it.
     */
    private int action;
    /**
     * 2 lists monthly pages and requests type 2 when quoting; any other value lists yearly pages
     * and requests type 3.
     */
    private int quoteViewType;
    String content;
    String picUrl;
    String title;
    String mSMScontent;
    private int mShareType;
    long startTime;
    /**
     * Start time and report type sent with the share request; the type also picks the statistics
     * event and is attached to the timed page event.
     */
    private long mShareTime;
    /**
     * Start time in seconds of the page selected in quote mode, taken from timeList by the page
     * listener.
     */
    private long mQuoteTimestamp;
    /**
     * Filled only by the quote list builders, in the same order as the adapter's URLs, so one page
     * position indexes both lists.
     */
    private ArrayList<Long> timeList = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_web_activity);
        bindHeaderView();
        // Binding runs after setContentView so the annotated views already exist in the layout.
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        action = IntentExtra.getCarReportType(intent);
        quoteViewType = IntentExtra.getViewStatus(intent);
        mCid = IntentExtra.getCarId(intent);
        loadUrl = IntentExtra.getWebViewUrl(intent);
        mUserId = IntentExtra.getUserId(intent);
        mShareTime = IntentExtra.getShareTime(intent);
        mShareType = IntentExtra.getDriveReportType(intent);
        if (action == 1) {
            hiddenRightIcon();
            setRightTitle(getString(R.string.quote));
            // The tips cover is shown only while the stored flag is true; saving false right after
            // means later launches skip it.
            if (SharedPreferencesUtils.getQuoteReportOperationTips(mActivity)){
                switchOperationTips();
                SharedPreferencesUtils.saveQuoteReportOperationTips(mActivity,false);
            }
        } else if (action == 2) {
            hiddenRightTitle();
            setRightIcon(R.drawable.head_share_btn);
            // The share icon is shown only when the report owner id equals the signed-in user's
            // id; a null owner id hides it.
            if(mUserId != null && mUserId.equals(getUserIdOrEmpty())){
                ViewUtils.visible(mHeaderRightBtn);
            } else {
                ViewUtils.gone(mHeaderRightBtn);
            }
        } else if (action == 3){
            hiddenRightTitle();
            hiddenRightIcon();
        }

        // Keeps mQuoteTimestamp in step with the visible page; the position is used as an index
        // into timeList, which has entries only in quote mode.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mQuoteTimestamp = timeList.get(position);
            }
        });

        Calendar mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 and December 11.
        int month = mCalendar.get(Calendar.MONTH);

        mAdapter = new ReportWebAdapter(getFragmentManager(), this);
        // Quote mode lists a page per month or per year; the other modes show one page.
        if(action == 1) {
            if(quoteViewType == 2) {
                mAdapter.setList(getQuoteMonthList());
            } else {
                mAdapter.setList(getQuoteYearList());
            }
        } else {
            mAdapter.setList(getReportTimeList());
        }
        mViewPager.setAdapter(mAdapter);
        if(quoteViewType == 2) {
            // The month list ends with the twelve months of the current year, so count - 12 is
            // January of this year; with three years listed the count is 36, and in May (MONTH 4)
            // the index is 36 - 12 + 4 = 28.
            mViewPager.setCurrentItem(mAdapter.getCount() - 12 + month, false);
        } else {
            // The count is one past the last index; ViewPager clamps it to the last page, the
            // latest year or the single report.
            mViewPager.setCurrentItem(mAdapter.getCount(), false);
        }

    }

    /**
     * One page holding the URL passed in the intent, so timeList stays empty.
     */
    private ArrayList<String> getReportTimeList() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(loadUrl);
        return urlList;
    }

    /**
     * Builds twelve URLs per year from 2013 through the current year, appending each page's start
     * time to timeList at the same position.
     */
    private ArrayList<String> getQuoteMonthList() {
        ArrayList<String> urlList = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();
        String url  = null;
        int year = mCalendar.get(Calendar.YEAR);
        for(int i = 2013; i <= year; i++) {
            for (int j = 0; j < 12; j++) {
                // Only year, month and day change; the hour, minute and second stay at the current
                // time, so each timestamp is that clock time on the first of the month, not
                // midnight.
                mCalendar.set(i, j, 1);
                // The URL and timeList use seconds, hence the division of the millisecond time by
                // 1000.
                url  = WebViewUrl.getCarReportMonth(mCid, mCalendar.getTimeInMillis()/1000);
                urlList.add(url);
                timeList.add(mCalendar.getTimeInMillis()/1000);
            }
        }
        return urlList;
    }

    /**
     * One URL per year from 2013 through the current year, each keyed to January 1 at the current
     * clock time, with the time also appended to timeList.
     */
    private ArrayList<String> getQuoteYearList() {
        ArrayList<String> urlList = new ArrayList<>();
        Calendar mCalendar = Calendar.getInstance();
        String url  = null;
        int year = mCalendar.get(Calendar.YEAR);
        for(int i = 2013; i <= year; i++) {
            mCalendar.set(i, 0,1);
            url = WebViewUrl.getCarReportYear(mCid, mCalendar.getTimeInMillis()/1000);
            urlList.add(url);
            timeList.add(mCalendar.getTimeInMillis()/1000);
        }
        return urlList;
    }

    public void setReportTitle(String title){
        setHeaderTitle(title);
    }

    /**
     * The cover follows the stored flag, so it must be called before the flag is saved as false to
     * show anything.
     */
    private void switchOperationTips() {
        if (SharedPreferencesUtils.getQuoteReportOperationTips(mActivity)){
            ViewUtils.visible(mCoverLayout);
        } else {
            ViewUtils.gone(mCoverLayout);
        }
    }

    @OnClick(R.id.header_right_title)
    void quote() {
        // Snapshots the pager as a bitmap using its width for both sides and saves it to the temp
        // file that getQuote later attaches as the quote image.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mPagerLayout,mPagerLayout.getWidth(),mPagerLayout.getWidth());
        ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
        if(quoteViewType == 2) {
            getQuote(mQuoteTimestamp,2);
        } else {
            getQuote(mQuoteTimestamp,3);
        }
    }

    /**
     * Asks for the share link of the report starting at timestamp and, on success, returns it to
     * the calling activity as a quote.
     */
    private void getQuote(long timestamp, int requestType) {
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteCarReportTask.Data data = new QuoteCarReportTask.Data();
        data.cid = mCid;
        data.type = requestType + "";
        data.start = timestamp;
        blockDialog.show();
        // The blocking dialog stays up until one of the callbacks dismisses it.
        CarWebService.getInstance().getCarReportShare(true, mCid, timestamp, requestType, new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
            @Override
            public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                blockDialog.dismiss();
                // With a link, the result carries the link, type "report" and the saved snapshot
                // path; the caller gets it under the "data" extra with RESULT_OK and this activity
                // closes.
                if (resJO.result != null) {
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = "";
                    quoteData.data.url = resJO.result.url;
                    quoteData.data.type = "report";
                    quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                    Intent intent = new Intent();
                    intent.putExtra("data", quoteData);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.common_text_no_data_quote));
                }
            }

            @Override
            public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                blockDialog.dismiss();
            }

            // Responses arriving after the activity is destroyed are dropped, so no toast, result
            // or finish runs on it.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    @OnClick(R.id.header_right_icon)
    void share() {
        getReportShare(mShareTime, mShareType);
        // Logs a separate statistics event for monthly and yearly shares; other types log none.
        if (mShareType == SendDriveReportMsg.MONTH_TYPE){
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250010002");
        } else if (mShareType == SendDriveReportMsg.YEAR_TYPE){
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250012002");
        }

    }

    @OnClick(R.id.cover_layout)
    void dismissTip() {
        // Only hides the cover; the flag was already saved as false in onCreate.
        ViewUtils.gone(mCoverLayout);
    }

    /**
     * 驾驶行为报告 分享链接
     */
    public void getReportShare(final long startTime,final int type){

        // The dialog blocks input until the request ends; every callback cancels it.
        final BlockDialog mb = new BlockDialog(mActivity);
        mb.show();

        CarWebService.getInstance().getCarReportShare(true, mCid, startTime, type, new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
            @Override
            public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                mb.cancel();
                // A null response or result shows the no-data toast instead of the share dialog.
                if(resJO != null && resJO.result != null){
                    String targetUrl = resJO.result.url;
                    String pictureUrl = resJO.result.pic;
                    String title = resJO.result.title;
                    String content = resJO.result.content;
                    String smscontent = resJO.result.smscontent;
                    String shareId = resJO.result.id;
                    // The message bundles the server's link, texts, picture and id with the start
                    // time, type and pager layout for DriveReportShareListener to send to the
                    // chosen platform.
                    SendDriveReportMsg mMessage = new SendDriveReportMsg(type,
                                                                            mCid,
                                                                            targetUrl,
                                                                            smscontent,
                                                                            title,
                                                                            pictureUrl,
                                                                            content,
                                                                            startTime,
                                                                            shareId,
                                                                            mPagerLayout);

                    DriveReportShareListener listener = new DriveReportShareListener(
                            mActivity, mMessage);

                    // Opens the platform picker titled with the report share string; the picked
                    // platform is handed to the listener.
                    ShareUtils.showSharePlatformDialog(mActivity, 200, listener,
                            getString(R.string.car_report_share_title), null);
                } else {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.common_text_no_data_share));
                }
            }

            @Override
            public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                mb.cancel();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mb.cancel();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed statistics event that onPause ends, tagged there with the report type.
        PeldenoStatsCommonAgent.onStartTimeEvent("121101");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "121101", new String[]{String.valueOf(mShareType)});
    }
}
