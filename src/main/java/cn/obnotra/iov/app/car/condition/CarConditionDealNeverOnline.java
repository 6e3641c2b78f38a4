/*
 * Shows a web page for a device that has never come online, inside a detection screen. onCreate
 * binds the views, reads the title and description from the launching intent and fills the header.
 * It then builds a WebViewController over the bound layout, web view and progress bar, and loads
 * the start URL. Back presses walk the controller's page history first, and the activity finishes
 * only when the controller reports there is nothing to go back to. H5 stats events are sent on the
 * first load, through the controller's stats callback, on later resumes and on destroy.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class CarConditionDealNeverOnline extends BaseDetectActivity {
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    private WebViewController mWebViewController;
    private String mTitle;
    private String mDescription;
    private String mStartUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        // Must run after setContentView so the three bound fields are found; loadStartPage hands
        // them to the controller.
        ButterKnife.bind(this);
        // Order matters: initView shows mTitle and mDescription, so they must be read from the
        // intent first.
        getIntentParams();
        initView();
        loadStartPage();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240008"};
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
    }

    private void initView() {
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getDeviceNotOnlinePageUrl();
        // The callback ignores title updates and page starts, so the header keeps the title from
        // the intent; only stats-page notifications are acted on.
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView, mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
            }

            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        // The start URL is reported here with a last argument of "1", while pages reported later
        // through onStatsPage use "2".
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack returns false when the web view has no earlier page, and only then is the
        // activity closed.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header back button.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the controller after the base class has handled it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The inherited isFirstTimeEnterResume flag skips this event on the first resume after
        // creation, where loadStartPage has already sent one.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy while the controller is still usable.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }

}
