/*
 * Shows one WebView page with a share button in the header, using the common web view layout and a
 * WebViewController for loading, back navigation and title updates. The start URL and a share type
 * come from the launching Intent. Tapping share builds either a news card message from more Intent
 * extras or a link message from the page now shown, and opens the share platform dialog with it.
 * Page-visit statistics are reported on the first load, on later loads through the controller
 * callback, on return to the screen and on destruction.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.data.SendNewsCardMessage;
import cn.obnotra.iov.app.share.listener.WebViewShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class ShareWebViewActivity extends BaseActivity {
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    @BindView(R.id.header_left_sub_title)
    TextView closeTxv;

    private String startUrl;
    private WebViewController mWebViewController;
    /**
     * Decides what share() sends: NEWS uses the Intent's news card, title and content, and any
     * other value, including null, shares the current page.
     */
    private ShareType mShareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setRightIcon(R.drawable.head_share_btn);
        startUrl = IntentExtra.getWebViewUrl(getIntent());
        mShareType = IntentExtra.getWebViewShareType(getIntent());
        closeTxv.setText(getString(R.string.close));

        loadPage();
    }

    private void loadPage() {
        // The callback sets the header title from the page and reports later page loads for
        // statistics; page starts are ignored.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {

            }


            @Override
            public void onStatsPage(String url) {
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");

            }

        });

        // Needs startUrl, which onCreate reads before calling loadPage; the first visit is
        // recorded right after loading starts.
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", startUrl, "1");
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        // NEWS shares the original start URL, even after the user has navigated elsewhere in the
        // WebView.
        if (mShareType == ShareType.NEWS) {
            MessageBody.NewsCard   newsCard = IntentExtra.getNewsCardObj(getIntent());
            String title = IntentExtra.getTitle(getIntent());
            String summary = IntentExtra.getContent(getIntent());
            SendNewsCardMessage mNewsCardMessage = new SendNewsCardMessage(title, summary, startUrl, newsCard);
            //三方分享
            WebViewShareListener listener = new WebViewShareListener(mActivity, mNewsCardMessage);
            ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
        } else {
            String title = mWebViewController.getTitle();
            String url = mWebViewController.getCurrentUrl();
            // Nothing is shared while the controller has no title or no current URL.
            if (title != null && url != null) {
                SendLinkMsg mSendLinkMsg = new SendLinkMsg(title, url, ShareUtils.ShareType.MSG_LINK);
                //三方分享
                WebViewShareListener listener = new WebViewShareListener(mActivity, mSendLinkMsg);
                ShareUtils.showSharePlatformDialog(mActivity, 203, listener, null, null);
            }
        }
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        finish();
    }

    @Override
    protected void onBackBtnClick() {
        // The screen closes only once the WebView has no history left to go back to.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        // Not sent on the first resume, only when the user comes back to the screen.
        if (!this.isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    public enum ShareType {
        LINK,
        NEWS
    }
}
