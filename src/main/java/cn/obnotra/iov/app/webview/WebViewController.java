/*
 * Drives a WebView for one screen. The constructor turns on JavaScript and DOM storage, installs
 * the page and chrome clients defined below, and registers three app call processers;
 * loadStartPage then sets the cookies for the start url and loads it. Every link the page follows
 * passes through handleUrl. It lets web links load after reporting them and refreshing their
 * cookies, and it takes over every other link itself. The screen must forward its activity results
 * to onActivityResult, where the file chooser and the car info screen report back; mFileCallback
 * holds the chooser's answer between those two steps.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.weixin.WeiXinSDKUtils;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.data.WeiXinAppPayData;

import com.cst.android.os.OsUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a web page in a WebView for a screen: loads the start page with the app's cookies, shows
 * progress and a retry tip on failure, reports titles and followed links to the callback, walks
 * the history back, and answers the page's app calls. An app call is a link ktrar://NAME?params
 * that goes to the AppCallProcesser added under NAME; peldeno data links open through
 * PeldenoDataUtils, other non-web links go to the system.
 */
public class WebViewController {
    private static final String TAG = "WebViewController";
    /**
     * Shares its scheme with peldeno data links. handleUrl checks for a peldeno data link first,
     * so a ktrar link that carries ktrar_data never reaches an app call processer.
     */
    public static final String APP_CALL_SCHEME = PeldenoDataUtils.SCHEME;
    /** App call of a page that asks for a WeChat payment: data = WeiXinAppPayData as JSON. */
    public static final String APP_CALL_WEIXIN_PAY = "weixin-app-pay";
    /** App call of a service page that needs car data: type breakrule|insurance|mileage, cid; reloads after. */
    public static final String APP_CALL_COMPLETE_CAR_INFO = "complete-car-info";
    /** App call of the car message page: the car's switches (cid, gid, title). */
    public static final String APP_CALL_CAR_MESSAGE_SETTING = "car-message-setting";
    /**
     * onActivityResult uses these codes to tell file chooser results from car info results, so the
     * host activity must pass the request codes through unchanged.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 3101;
    private static final int REQUEST_CODE_COMPLETE_CAR_INFO = 3102;

    public interface WebViewCallback {
        void onTitleUpdate(String title);

        void onPageStarted(String url);

        /** A link the user followed inside the page (the start page is reported by the screen). */
        void onStatsPage(String url);
    }

    public interface WebViewOverrideUrlCallback {
        void onOverrideUrl(String url);
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final WebViewCallback mCallback;
    private final ViewTipModule mTipModule;
    /**
     * Maps an app call name, which is the uri host, to its processer; each name holds one.
     */
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();
    private WebViewOverrideUrlCallback mOverrideUrlCallback;
    /**
     * Set in onShowFileChooser and cleared once onActivityResult has answered it.
     */
    private ValueCallback<Uri[]> mFileCallback;
    private String mStartUrl;
    /**
     * Sent with the SSO token cookie on every refresh, so setCarId must be called before
     * loadStartPage for the first page to carry it.
     */
    private String mCarId;
    /**
     * The last title the page reported; getTitle falls back to the WebView's own title while this
     * is null.
     */
    private String mTitle;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewController(Activity activity, ViewGroup mainLayout, View dataLayout, WebView webView,
                             ProgressBar progressBar, String startUrl, WebViewCallback callback) {
        mActivity = activity;
        mWebView = webView;
        mProgressBar = progressBar;
        mStartUrl = startUrl;
        mCallback = callback;
        // Retry tip: its getData switches back with showSuccessState and reloads the current page,
        // not the start page.
        mTipModule = new ViewTipModule(activity, mainLayout, dataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mTipModule.showSuccessState();
                mWebView.reload();
            }
        });

        // A wide viewport with overview mode lays pages out to their viewport and zooms them out
        // to fit the screen width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new ControllerWebViewClient());
        webView.setWebChromeClient(new ControllerChromeClient());

        addAppCallProcessers(APP_CALL_WEIXIN_PAY, new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // A missing data parameter or a parse error leaves payData null, and requestAppPay
                // is called with it either way.
                WeiXinAppPayData payData = null;
                try {
                    payData = new Gson().fromJson(appCallUri.getQueryParameter("data"), WeiXinAppPayData.class);
                } catch (Exception e) {
                    Log.w(TAG, "bad pay data " + appCallUri);
                }
                WeiXinSDKUtils.requestAppPay(mActivity, payData);
            }
        });
        addAppCallProcessers(APP_CALL_COMPLETE_CAR_INFO, new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                String type = appCallUri.getQueryParameter("type");
                int what = "breakrule".equals(type) ? 1 : "insurance".equals(type) ? 2 : 3;
                ActivityNav.car().startCompleteCarInfoForResult(mActivity, what, appCallUri.getQueryParameter("cid"),
                        REQUEST_CODE_COMPLETE_CAR_INFO, pageInfo());
            }
        });
        addAppCallProcessers(APP_CALL_CAR_MESSAGE_SETTING, new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // cid, gid and title pass straight through; a parameter the link lacks arrives as
                // null.
                ActivityNav.car().startCarNewsNotificationSetting(mActivity, appCallUri.getQueryParameter("cid"),
                        appCallUri.getQueryParameter("gid"), appCallUri.getQueryParameter("title"), pageInfo());
            }
        });
    }

    /**
     * Takes effect at the next loadStartPage; a page already shown is not reloaded.
     */
    public void setStartUrl(String startUrl) {
        mStartUrl = startUrl;
    }

    public void setCarId(String carId) {
        mCarId = carId;
    }

    /**
     * This listener hears of each http or https link the page follows, before that link loads.
     */
    public void setOverrideUrlCallback(WebViewOverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    /** A later processer under the same name replaces the earlier one. */
    public void addAppCallProcessers(String name, AppCallProcesser processer) {
        mAppCallProcessers.put(name, processer);
    }

    public void loadStartPage() {
        // Cookies are set before loading so the first request already carries them.
        refreshCookies(mStartUrl);
        mTipModule.showSuccessState();
        mWebView.loadUrl(mStartUrl);
    }

    /** Shows the given html as the start page (offline pages). */
    public void loadStartPage(String html) {
        mTipModule.showSuccessState();
        // No base URL is given and no cookies are refreshed here, unlike the url overload; links
        // in the html still pass through handleUrl.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Steps back in the page history; false when there is nothing to go back to. */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Asks the page to hand over its connection info before the screen leaves it. */
    public void getAppConnectionInfo() {
        // evaluateJavascript exists from KitKat on; older versions run the call by loading a
        // javascript: url. The return value is not read.
        if (OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.KITKAT)) {
            mWebView.evaluateJavascript("getAppConnectionInfo();", null);
        } else {
            mWebView.loadUrl("javascript:getAppConnectionInfo();");
        }
    }

    public String getTitle() {
        return mTitle != null ? mTitle : mWebView.getTitle();
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    /**
     * A car info result reloads the page whatever its result code. A file result gives the page
     * one uri, or null when the chooser was cancelled or returned no data. Either way the callback
     * is cleared so a later chooser can start.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_COMPLETE_CAR_INFO) {
            mWebView.reload();
            return;
        }
        if (requestCode != REQUEST_CODE_CHOOSE_FILE || mFileCallback == null) {
            return;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
    }

    private PageInfo pageInfo() {
        // Null when the host activity is not a BaseActivity.
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null;
    }

    private void refreshCookies(String url) {
        KtrCookieUtils.refreshUserAgentCookie(url);
        KtrCookieUtils.refreshSSOTokenCookie(url, mCarId);
    }

    /** True when the link was taken over by the app (app call, app link, system link). */
    boolean handleUrl(String url) {
        // An empty url is left to the WebView to load.
        if (MyTextUtils.isEmpty(url)) {
            return false;
        }
        // Web links load in place (false is returned). Before that, the override listener and the
        // stats callback hear of them, and the cookies are set for that url, so every page
        // followed carries the same cookies as the start page.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (mOverrideUrlCallback != null) {
                mOverrideUrlCallback.onOverrideUrl(url);
            }
            if (mCallback != null) {
                mCallback.onStatsPage(url);
            }
            refreshCookies(url);
            return false;
        }
        // Peldeno data links open their app screen in normal jump mode instead of loading.
        if (PeldenoDataUtils.isKtrarUrl(url)) {
            PeldenoDataUtils.openUrl(mActivity, url, "jump_mode_normal");
            return true;
        }
        Uri uri = Uri.parse(url);
        if (APP_CALL_SCHEME.equals(uri.getScheme())) {
            AppCallProcesser processer = mAppCallProcessers.get(uri.getHost());
            if (processer != null) {
                processer.process(uri);
            } else {
                Log.w(TAG, "no processer for app call " + url);
            }
            return true;
        }
        // Any other scheme, such as tel: or mailto:, goes to the system. If no app takes it, the
        // link is dropped and is still reported as handled.
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + url);
        }
        return true;
    }

    private class ControllerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar shows at each page start and hides at page finish or at 100 percent
            // progress, whichever comes first.
            ViewUtils.visible(mProgressBar);
            if (mCallback != null) {
                mCallback.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ViewUtils.gone(mProgressBar);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.w(TAG, "load failed " + errorCode + " " + description + " " + failingUrl);
            // Any error reported here switches to the failure tip, whose retry reloads the page.
            mTipModule.showFailState("error_1");
        }
    }

    private class ControllerChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                ViewUtils.gone(mProgressBar);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Kept for getTitle and passed on to the callback.
            mTitle = title;
            if (mCallback != null) {
                mCallback.onTitleUpdate(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A request still open from before is answered with null, so it is closed before the
            // new one replaces it.
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
            }
            mFileCallback = filePathCallback;
            // Accepts any openable file type; onActivityResult returns at most one uri.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                mActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
            } catch (ActivityNotFoundException e) {
                // With no app to pick files, the callback is dropped, and false tells the WebView
                // this method did not take the request.
                mFileCallback = null;
                return false;
            }
            return true;
        }
    }
}
