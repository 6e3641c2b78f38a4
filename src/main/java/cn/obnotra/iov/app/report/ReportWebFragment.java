/*
 * Shows a web report inside a WebView handled by WebViewController. onCreate reads the start url
 * from the fragment arguments, so arguments with "url" must be set before the fragment is added.
 * onCreateView binds the layout and builds the controller, which loads the page. The controller
 * reports title changes to the host activity and page loads to the statistics agent. Further
 * statistics events are sent when the page first opens, on each later resume and on destroy.
 * Activity results are passed on to the controller.
 */
package cn.obnotra.iov.app.report;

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
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class ReportWebFragment extends BaseFragment {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    private WebViewController mWebViewController;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        url = bundle.getString("url");
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_web, container, false);
        ButterKnife.bind(this, root);

        loadStartURL();
        return root;
    }

    private void loadStartURL() {

        mWebViewController = new WebViewController(getActivity(), mMainLayout, mWebView, mWebView,
                mProgressBar, url, new WebViewController.WebViewCallback() {

            @Override
            public void onTitleUpdate(String title) {
                // The host must be a DriveReportWebViewActivity, or this cast throws; a detached
                // fragment gets null and skips the update.
                DriveReportWebViewActivity activity = (DriveReportWebViewActivity) getActivity();
                if (activity != null) {
                    activity.setReportTitle(title);
                }
            }

            @Override
            public void onPageStarted(final String url) {

            }

            @Override
            public void onStatsPage(final String url) { // H5开始加载的页面回调
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");

            }
        });

        mWebViewController.loadStartPage();

        // 第一次进去H5
        PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "1");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The controller is created in onCreateView, so results arriving earlier would find it
        // null.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The flag is read before super.onResume runs.
        if (!isFirstTimeEnterResume) { // 如果不是首次进入Resume, 则统计Resume的H5次数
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
