/*
 * Shows a single web page inside the home screen, with the shared layout's header hidden and only
 * the web area and a progress bar visible. ButterKnife fills the view fields in onCreateView. The
 * first loadStartPage call builds a WebViewController around those views and mActivity, so it has
 * to run after onCreateView. Every call then points the controller at the URL from the
 * MenuHttpWebUrl made in onCreate, loads it and sends a stats event. Resume, activity-result and
 * destroy callbacks pass their events or results on to the controller.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class MallMenuFragment extends BaseFragment {

    /**
     * These four fields are set by MallMenuFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and they are null before that.
     */
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * Stays null until the first loadStartPage call, and isVewControllerNull lets callers test for
     * that.
     */
    private WebViewController mWebViewController;
    private BaseWebUrl urlObj;

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance, and its requestUrl() is read again on every loadStartPage call.
        urlObj = new MenuHttpWebUrl(PeldenoServiceServerUrl.SERVICE_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.common_webview_act, container, false);
        ButterKnife.bind(this, view);
        ViewUtils.gone(mCommonHeaderView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public boolean isVewControllerNull() {
        return mWebViewController == null;
    }

    /**
     * The controller is built only once, but every call resets the start URL, reloads the page and
     * sends event code "1", so repeated calls reload the page and log again.
     */
    public void loadStartPage() {
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity,
                    mMainLayout, mWebView, mWebView,
                    mProgressBar, "",
                    new WebViewController.WebViewCallback() {
                        @Override
                        public void onTitleUpdate(String title) {
                        }

                        @Override
                        public void onPageStarted(String url) {
                        }

                        @Override
                        public void onStatsPage(String url) {
                            // Each page the controller reports through this callback is logged
                            // under the same page id as the load event, with code "2".
                            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
                        }
                    });
        }
        // The URL stays "" if urlObj is still null, which happens when this runs before onCreate.
        String url = "";
        if (urlObj != null) {
            url = urlObj.requestUrl();
        }
        mWebViewController.setStartUrl(url);
        mWebViewController.loadStartPage();
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
    }

    @Override
    public void onResume() {
        // The first resume is skipped while the inherited isFirstTimeEnterResume flag is set, and
        // each later resume sends 19990009 with the controller.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller is null until loadStartPage has run, so results that arrive before that
        // are dropped.
        if (mWebViewController != null) {
            mWebViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The event is sent before super.onDestroy, so it goes out while the fragment is still
        // being torn down.
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
        super.onDestroy();
    }
}
