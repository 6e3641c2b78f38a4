/*
 * Hosts one WebView page whose start URL, car id and header options come from the launching
 * Intent. Loading, navigation, titles and page statistics go to a WebViewController, which calls
 * back into this activity. onCreate must inflate the layout and bind the views before it builds
 * the controller, because the controller is given the bound layout, WebView and progress bar. Both
 * back actions first step through web history and close the screen only when none is left. The
 * optional quote button saves a snapshot of the page and returns it to the caller.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;

public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    protected WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    protected WebViewController mWebViewController;
    @BindView(R.id.header_left_sub_title)
    TextView mHeaderLeftSubTitle;
    @BindView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    private boolean isSave;//是否保存图片

    /**
     * Defaults to true, so without the Intent flag no quote button is shown; when it is false, the
     * right header title becomes the quote action handled by quote().
     */
    private boolean isHeaderRightNotQuote = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        // Header views are set up before ButterKnife binds the rest, and both need setContentView
        // to have run first.
        bindHeaderView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        isHeaderRightNotQuote = IntentExtra.getIsShowBtn(intent);
        String startUrl = IntentExtra.getWebViewUrl(intent);
        String carId = IntentExtra.getCarId(intent);
        CommonWebviewHeaderController headerController = IntentExtra.getHeaderController(intent);
        // A missing header controller extra falls back to the defaults, which show both the center
        // title and the close button.
        if (headerController == null) {
            headerController = new CommonWebviewHeaderController();
        }

        setLeftTitle();

        if (headerController.shouldDisplayTitle) {
            ViewUtils.visible(mHeaderCenterTitle);
        } else {
            ViewUtils.invisible(mHeaderCenterTitle);
        }

        if (headerController.isNeedCloseBtn) {
            mHeaderLeftSubTitle.setText(getString(R.string.close));
        } else {
            ViewUtils.gone(mHeaderLeftSubTitle);
        }
        if (!isHeaderRightNotQuote) {
            setRightTitle(getString(R.string.quote));
        }

        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl, this);
        // The subclass hook runs before setCarId and the first page load, so a subclass can adjust
        // the controller before any page is requested.
        initWebViewController(mWebViewController);
        mWebViewController.setCarId(carId);
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", startUrl, "1");
    }

    /**
     * Empty by default; it is called once from onCreate with the newly built controller.
     */
    protected void initWebViewController(WebViewController webViewController) {
    }

    @Override
    protected void onBackBtnClick() {
        // goBack reports whether the WebView had history to step back through; only when it had
        // none does the activity close.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The device back key walks web history the same way as the header back button.
        onBackBtnClick();
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @OnClick(R.id.header_right_title)
    void quote() {
        // Captures the main layout as a bitmap, using its width for both dimensions, and saves it
        // to the temporary quote image path.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        isSave = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
        CommentQuoteData quoteData = new CommentQuoteData();
        //有图片文件返回,没图片不返回
        if (isSave) {
            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
        }
        // The caller receives RESULT_OK with a CommentQuoteData extra under "quoteData"; its img
        // stays unset when saving failed.
        Intent intent = new Intent();
        intent.putExtra("quoteData", quoteData);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onStatsPage(String url) {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", url, "2");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume, so this statistic is sent only when the user comes back to
        // the screen.
        if (!this.isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
        // The timed event started here is ended in onStop with the same id, so each visible period
        // of the matching page is measured.
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onStartTimeEvent(eventId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, eventId);
        }
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }

    //更多话题统计页面访问转换次数
    private String getEventId() {
        // An id is returned only when the page title exactly matches the more_topic string; an
        // empty or different title gives null, and the callers then skip the timed event.
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title) && getString(R.string.more_topic).equals(title)) {
            return "220202";
        }
        return null;
    }


    /**
     * Serializable so it can travel as an Intent extra and be read back through
     * IntentExtra.getHeaderController; both flags default to true.
     */
    public static class CommonWebviewHeaderController implements Serializable {
        public boolean isNeedCloseBtn = true;
        public boolean shouldDisplayTitle = true;
    }
}
