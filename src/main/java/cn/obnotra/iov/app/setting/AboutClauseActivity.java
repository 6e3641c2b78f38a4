/*
 * Shows the clause page in a WebView through WebViewController, and copies each page title into
 * the header. Stats events are sent with the start URL on create, on each stats-page callback, on
 * every resume after the first, and on destroy. The header back button and the hardware back key
 * both step back through the web history before they finish the activity. isStatsPage returns
 * false.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class AboutClauseActivity extends BaseActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    private WebViewController mWebViewController;
    private String mStartUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.bind(this);
        initView();
        loadStartPage();
    }

    private void initView() {
        setLeftTitle();
    }

    private void loadStartPage() {
        mStartUrl = WebViewUrl.getAboutClauseUrl(mActivity);
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar,
                mStartUrl, new WebViewController.WebViewCallback() {

            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(AboutClauseActivity.this,
                        "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", mStartUrl, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack returns false when the WebView has no earlier page. Only then does the activity
        // finish.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onResume() {
        // The first resume comes right after onCreate has already logged the start event, so it
        // adds no resume event.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Logged before super.onDestroy, while the controller still holds the current page.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

}
