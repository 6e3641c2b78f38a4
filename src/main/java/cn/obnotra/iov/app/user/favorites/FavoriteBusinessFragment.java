/*
 * Shows the user's favorite merchants as a web page. The fragment inflates a web layout, binds it,
 * and builds a WebViewController over the container, web view and progress bar with a fixed start
 * URL, which it loads at once. Stats events are sent on the initial load, on each page the
 * controller reports, on resumes after the first, and on destroy. Activity results are forwarded
 * to the controller, and isStatsPage returns false.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class FavoriteBusinessFragment extends BaseFragment {

    @BindView(R.id.load_web_wv)
    WebView mWebView;

    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;

    private WebViewController mWebViewController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favorite_web_layout, container, false);
        // Views must be bound before loadStartPage, which hands them to the controller.
        ButterKnife.bind(this, root);

        loadStartPage();

        return root;
    }

    private void loadStartPage() {
        String mStartUrl = PeldenoServiceServerUrl.MY_FAVOR_MERCHANT;
        mWebViewController = new WebViewController(mActivity, mMainLayout,
                mWebView, mWebView, mProgressBar, mStartUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onStatsPage(String url) {
                // Called for pages the controller reports; the initial URL is reported separately
                // below with a different last argument.
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }

            @Override
            public void onTitleUpdate(String title) {

            }

        });
        mWebViewController.loadStartPage();

        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on the controller created in onCreateView; results are forwarded so pages started
        // from the web view receive them.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The first resume is skipped because loadStartPage already recorded the opening of the
        // start page.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The closing event is sent before super.onDestroy, while the controller is still usable.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }

}
