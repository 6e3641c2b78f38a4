/*
 * Insurance web page that adds native hooks to the common web view screen. When the page makes an
 * 'insurance' app call with status "1", it opens the insurance info page for the given cid and
 * closes this screen. The header icon opens the insurance declaration page, and the header title
 * closes the screen.
 */
package cn.obnotra.iov.app.insure;

import android.net.Uri;

import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.cstonline.peldeno3.R;

public class InsuranceActivity extends CommonWebViewActivity {

    @Override
    protected void initWebViewController(WebViewController webController) {
        super.initWebViewController(webController);
        // Any status other than "1", including a missing one, is ignored and the page stays open.
        webController.addAppCallProcessers("insurance", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // 通过uri里面的参数status和cid判断保险点击办理
                String status = appCallUri.getQueryParameter("status");
                String cid = appCallUri.getQueryParameter("cid");
                if ("1".equals(status)) {
                    // Passes on the page info from this screen's own intent, then finishes so that
                    // going back skips this page.
                    ActivityNav.car().startInsuranceInfoPerfect(mActivity, cid, IntentExtra.getPageInfo(mActivity.getIntent()));
                    InsuranceActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.header_right_icon)
    void onHeaderRightBtnClick(){
        // 点击右侧图标跳转到保险说明页面
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION, null);
    }

    @OnClick(R.id.header_right_title)
    void onHeaderRightTxvClick() {
        // 关闭返回
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
