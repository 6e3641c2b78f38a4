/*
 * Shows a car-condition fault page in a WebView. onCreate reads the title, description, car id and
 * fault data from the launching Intent and fills the header. It then builds the start URL from the
 * car id and fault data and gives it, with the bound layout, WebView and progress bar, to a
 * WebViewController that loads it. That controller is then shared by back handling, activity
 * results and the resume and destroy stats calls, so it has to exist before any of them run. Stats
 * events report the start URL, each page the controller flags, later resumes and destruction.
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

public class CarConditionFaultWebviewActivity extends BaseDetectActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private String mTitle;
    private String mDescription;
    private String data;
    private String mStartUrl;
    private String mCarId;
    private WebViewController mWebViewController;

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        bindHeaderView();
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before loadStartPage, which passes these views to the controller.
        ButterKnife.bind(CarConditionFaultWebviewActivity.this);
        // Intent values are read before initView and loadStartPage because those methods use
        // mTitle, mDescription, mCarId and data.
        getIntentParams();
        initView();
        loadStartPage();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        mCarId = IntentExtra.getCarId(intent);
        data = IntentExtra.getCarConditionFaultV435(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getCarDetectFaultUrl(mActivity, mCarId, data);

        // Of the three callbacks, only onStatsPage does anything: it reports the page URL under
        // the same event code that is used for the start page.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, mStartUrl,
                new WebViewController.WebViewCallback() {

                    @Override
                    public void onTitleUpdate(String title) {
                    }

                    @Override
                    public void onPageStarted(String url) {
                    }

                    @Override
                    public void onStatsPage(String url) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url,
                                "2");
                    }
                });
        mWebViewController.loadStartPage();
        // The start URL is reported once here, apart from the pages the controller reports later
        // through onStatsPage.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack tells whether there was web history to step back through; the activity closes
        // only when there was none.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header back button, so it also
        // navigates web history first.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result the activity receives is passed on to the controller.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The first resume is skipped because onCreate has just reported the start page itself.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }
}
