/*
 * Shows an offline H5 app page in a WebView: onCreate reads the app's data from the intent, shows
 * any HTML already stored under the offline H5 path, then always downloads the page through
 * getXPData. The shared isLoadUrl flag records that a page is on screen, so a later download never
 * replaces it and a failed download after that still shows the success state. ViewTipModule
 * switches between loading, success and failure views, and its retry callback reruns the download.
 * WebViewController drives the WebView, title updates and back navigation, and statistics events
 * are sent on create, on later resumes, on H5 page changes and on destroy.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DownloadXPDataTask;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;

public class XPWebViewActivity extends BaseActivity {

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    /**
     * Loading and failure overlay; its getData callback is the retry path, which shows the loading
     * state and downloads again.
     */
    private ViewTipModule mTipModule;
    private WebViewController mWebViewController;
    /**
     * Set once HTML has been handed to the WebView; every later download outcome then only shows
     * the success state.
     */
    private boolean isLoadUrl = false;
    String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        // Assumes the intent carries the XP data: its toString and fields are used below without a
        // null check.
        final OfflineH5AppData xpData = IntentExtra.getXPData(getIntent());
        Log.d(tag, "[H5传递参数]" + xpData.toString());
        appid = xpData.appid;

        //加载页
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mWebView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mTipModule.showLodingState();
                getXPData(xpData.download_url, xpData.appid, xpData.cid);
            }
        });

        //网页管理对象
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
                mProgressBar, "", new WebViewController.WebViewCallback() {
                    @Override
                    public void onTitleUpdate(String title) {
                        //页面标题修改
                        setHeaderTitle(title);
                    }

                    @Override
                    public void onPageStarted(String url) {

                    }

                    @Override
                    public void onStatsPage(String page) {
                        PeldenoStatsCommonAgent.onH5PageEvnet(XPWebViewActivity.this, "19990010", page, "2");
                    }
                });

        // The cached file name depends on both appid and cid, so the same app under another cid
        // reads a different file.
        String fileName = LocalFliePathConfig.createXPFileName(xpData.appid, xpData.cid);
        String data = FileUtils.readString(LocalFliePathConfig.getOfflineH5Path() + File.separator + fileName, "UTF-8");
        Log.d(tag, "[history data]\n" + data);
        // A non-empty cache is shown before the network call; an empty read leaves the loading
        // state until the download returns.
        if (!TextUtils.isEmpty(data)) {
            isLoadUrl = true;
            mWebViewController.loadStartPage(data);
            mTipModule.showSuccessState();
        }

        // Runs even when the cache was shown; in that case getXPData ignores the downloaded HTML.
        getXPData(xpData.download_url, xpData.appid, xpData.cid);

        PeldenoStatsCommonAgent.onEvent(XPWebViewActivity.this, "19990012", xpData.appid);
    }

    private void getXPData(String downUrl, String appid, String cid) {
        CommonDataWebService.getInstance().downloadXPData(downUrl, appid, cid, new MyAppServerGetTaskCallback<DownloadXPDataTask.QueryParams, DownloadXPDataTask.ResJO>(){
            @Override
            public void onSuccess(DownloadXPDataTask.QueryParams requestValues, Void response, DownloadXPDataTask.ResJO result) {
                // Trace: cache shown and download returns html gives the success state with the
                // page unchanged; no cache and empty html gives the failure view with error_1.
                if(result.result == null || TextUtils.isEmpty(result.result.html)){
                    if(isLoadUrl){
                        mTipModule.showSuccessState();
                    }else{
                        mTipModule.showFailState("error_1");
                    }
                }else {
                    if(isLoadUrl){
                        mTipModule.showSuccessState();
                    }else{
                        // Only the first HTML to arrive is loaded; setting the flag here stops
                        // later outcomes from loading it again.
                        isLoadUrl = true;
                        mWebViewController.loadStartPage(result.result.html);
                        mTipModule.showSuccessState();
                    }
                }
            }

            @Override
            public void onFailure(DownloadXPDataTask.QueryParams requestValues, Void response, DownloadXPDataTask.ResJO result) {
                // Failed responses show error_1 and thrown errors show error_2, but only when no
                // page is on screen.
                if(isLoadUrl){
                    mTipModule.showSuccessState();
                }else{
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable error) {
                if(isLoadUrl){
                    mTipModule.showSuccessState();
                }else{
                    mTipModule.showFailState("error_2");
                }
            }
        });
    }

    @Override
    protected void onBackBtnClick() {
        // getAppConnectionInfo runs first and goBack is checked 500 ms later; each press posts its
        // own delayed check.
        mWebViewController.getAppConnectionInfo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //返回按钮逻辑
                boolean canGoBack = mWebViewController.goBack();
                // With no WebView history left, the activity finishes.
                if (!canGoBack) {
                    finish();
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same delayed logic as the header button instead of the
        // default finish.
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to WebViewController after the base class handles them.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    public PageInfo getPageInfo() {
        return super.getPageInfo();
    }

    @Override
    protected void onResume() {
        // The resume event is skipped while isFirstTimeEnterResume is true.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onEvent(XPWebViewActivity.this, "19990014", appid);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, with the appid read in onCreate.
        PeldenoStatsCommonAgent.onEvent(XPWebViewActivity.this, "19990013", appid);
        super.onDestroy();
    }
}
