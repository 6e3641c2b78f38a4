/*
 * Shows a web page in a WebView whose address comes from a BaseWebUrl, passed in the arguments
 * under "url_obj" or set through setUrlObj. Once the activity is created, loadStartPage builds a
 * WebViewController if there is none, asks the URL object for its address and loads it, reporting
 * the start to PeldenoStatsCommonAgent. The layout's header is hidden, and resume and destroy are
 * reported with the controller.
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
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class WebMenuFragment extends BaseFragment {
  @BindView(R.id.header_layout) CommonHeaderView mCommonHeaderView;
  @BindView(R.id.load_web_wv) WebView mWebView;
  @BindView(R.id.webview_layout) RelativeLayout mMainLayout;
  @BindView(R.id.loading) ProgressBar mProgressBar;

  private WebViewController mWebViewController;
  private BaseWebUrl urlObj;

  @Override
  public boolean isStatsPage() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments urlObj stays null unless setUrlObj is called before loadStartPage.
    if (getArguments() != null) {
      urlObj = (BaseWebUrl) getArguments().getSerializable("url_obj");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.common_webview_act, container, false);
    ButterKnife.bind(this, view);
    // The header view in this layout is hidden, so only the web content shows.
    ViewUtils.gone(mCommonHeaderView);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadStartPage();
  }

  /**
   * Only affects the next loadStartPage call; it does not reload by itself.
   */
  public void setUrlObj(BaseWebUrl urlObj) {
    this.urlObj = urlObj;
  }

  public BaseWebUrl getUrlObj() {
    return urlObj;
  }

  public void loadStartPage() {
    if (mWebViewController == null) {
      mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
          mProgressBar, "", new WebViewController.WebViewCallback() {
            @Override
            public void onPageStarted(String url) {
              // no-op
            }

            @Override
            public void onTitleUpdate(String title) {
              // no-op
            }

            @Override
            public void onStatsPage(String url) {
              PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
          });
    }
    // With no URL object an empty start URL is passed to the controller and reported.
    String url = "";
    if (urlObj != null) {
      url = urlObj.requestUrl();
    }
    mWebViewController.setStartUrl(url);
    mWebViewController.loadStartPage();
    PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mWebViewController.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPause() {
    // The page is reloaded each time the fragment pauses, before the base class handles the pause.
    mWebView.reload();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // The destroy event is reported before the controller is dropped, since the report takes the
    // controller.
    PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
    mWebViewController = null;
    super.onDestroy();
  }

  @Override
  public void onResume() {
    if (!isFirstTimeEnterResume) {
      PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
    }
    super.onResume();
  }
}
