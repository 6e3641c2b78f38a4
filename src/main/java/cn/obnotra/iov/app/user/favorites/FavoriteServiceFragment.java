/*
 * Shows a favourites H5 page in a WebView driven by WebViewController: onCreateView inflates the
 * layout, builds the controller with the url from getStartUrl, loads it and records a page event.
 * The controller made there is shared by onActivityResult, onResume and onDestroy, so those rely
 * on onCreateView having run first. Subclasses change only getStartUrl.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * Service tab of the favorites screen: the favourite services H5 page. The topic and activity
 * tabs are the same page kind with their own start url.
 */
public class FavoriteServiceFragment extends BaseFragment {

    private WebViewController mWebViewController;

    protected String getStartUrl() {
        return PeldenoServiceServerUrl.MY_FAVOR_SERVICE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favorite_web_layout, container, false);
        WebView webView = (WebView) root.findViewById(R.id.load_web_wv);
        // Read once so the same url goes to the controller and to the opening stats event below.
        String startUrl = getStartUrl();
        // The same WebView is passed twice; title and page-start callbacks do nothing, and only
        // onStatsPage reports pages reached inside the WebView, with last argument "2" where the
        // first load below sends "1".
        mWebViewController = new WebViewController(mActivity, (RelativeLayout) root.findViewById(R.id.webview_layout),
                webView, webView, (ProgressBar) root.findViewById(R.id.loading), startUrl,
                new WebViewController.WebViewCallback() {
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
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", startUrl, "1");
        return root;
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the controller without checking requestCode.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Skipped on the first resume, whose opening event onCreateView already sent; later
        // resumes report the controller's page with event 19990009.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }
}
