/*
 * A WebView screen runs an authorization page for a calling app, then hands the outcome back by
 * opening that app's return URL. The data URI of the launching intent carries URL-encoded h5_url
 * and return_url query parameters. The page reports its result through notifyAuthResult over the
 * JavaScriptInterface bridge. Every exit path (the back button, the header close button, system
 * back, or no logged-in account) goes through processExit, which builds the callback URI and
 * finishes.
 */
package cn.obnotra.iov.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.net.URLDecoder;

public class AuthActivity extends CommonWebViewActivity {
    /**
     * Result codes sent back in the callback URI as resultcode.
     */
    public static final int AUTH_SUCCESS = 0;
    public static final int AUTH_CANCEL = 1;
    public static final int AUTH_FAIULRE = 2;

    private String h5_url;
    private String return_url;
    /**
     * Starts as cancel, so leaving before the page reports anything sends 1.
     */
    private int resultcode = AUTH_CANCEL;
    /**
     * Sent when the page never reports a result; processExit URI-encodes it.
     */
    private String result = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The URL and header controller are stored on the intent before super.onCreate, so
            // they are in place when the base activity is created.
            h5_url = URLDecoder.decode(getIntent().getData().getQueryParameter("h5_url"), "UTF-8");
            IntentExtra.setWebViewUrl(getIntent(), h5_url);

            CommonWebviewHeaderController headerController = new CommonWebviewHeaderController();
            headerController.isNeedCloseBtn = true;
            headerController.shouldDisplayTitle = true;
            IntentExtra.setHeaderController(getIntent(), headerController);
            return_url = URLDecoder.decode(getIntent().getData().getQueryParameter("return_url"), "UTF-8");
        } catch (Exception ex) {
            Log.e("sdk", ":参数传递出错:" + ex.getMessage());
            finish();
        }
        PeldenoStatsCommonAgent.onEvent(this, "19990001", "4");
        if (TextUtils.isEmpty(h5_url) || TextUtils.isEmpty(return_url)) {
            Log.e("sdk", ":参数传递出错, h5_url, return_url不能为空");
            finish();
        }
        super.onCreate(savedInstanceState);
        // Page JavaScript reaches notifyAuthResult through this bridge name.
        mWebView.addJavascriptInterface(this, "JavaScriptInterface");

        // Without a logged-in account, the activity reports failure (2) and exits at once.
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            resultcode = AUTH_FAIULRE;
            processExit();
        }
    }

    @Override
    protected void onBackBtnClick() {
        //优先响应页面返回操作
        boolean canGoBack = mWebViewController.goBack();
        // goBack returning false means the WebView has no history left, so the callback is sent
        // instead.
        if (!canGoBack) {
            processExit();
        }
    }

    public String getReturnUrl() {
        return return_url;
    }

    @JavascriptInterface
    public void notifyAuthResult(int resultcode, String result) {
        this.resultcode = resultcode;
        this.result = result;
    }

    @OnClick(R.id.header_left_sub_title)
    void headCloceClick() {
        processExit();
    }

    private void processExit() {
        // On failure the page is not told to cancel; in every other case peldenoCancelAuth runs
        // before the callback, even after a success was reported.
        if (resultcode != AUTH_FAIULRE && mWebView!=null) {
            mWebView.loadUrl("javascript:peldenoCancelAuth();");
        }
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(return_url + "resultcode=" + resultcode + "&result=" + Uri.encode(result)));
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e("sdk", ":回调的app已经不存在");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("sdk", ":回调出错: " + ex.getMessage());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes straight to processExit and does not step back through WebView history,
        // unlike onBackBtnClick.
        processExit();
    }
}
