package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class CopyRightStatementActivity extends BaseActivity {

    private WebViewController mWebViewController;

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_copyright_statement);
        bindHeaderView();
        // Binding must follow setContentView, and loadStartPage below needs the bound layout,
        // WebView and progress bar, so it comes last.
        ButterKnife.bind(this);
        setLeftTitle();
        setLeftSubTitle(getString(R.string.close));
        loadStartPage();
    }

    private void loadStartPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar,
                WebViewUrl.COPY_RIGHT_KPLAY, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(CopyRightStatementActivity.this, "19990010", url, "2");
            }
        });
        mWebViewController.loadStartPage();
        // This logs the start page itself once, separately from the pages the controller reports
        // through onStatsPage.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", WebViewUrl.COPY_RIGHT_KPLAY, "1");
    }

    @Override
    protected void onBackBtnClick() {
        // goBack reports whether the WebView had history to return to; false means the first page
        // is showing, so the activity closes.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onResume() {
        // The flag is read before super.onResume(), so this event is skipped on the first resume
        // after creation.
        if (!isFirstTimeEnterResume){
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
