/*
 * Hosts an H5 page that lists the import messages for one car inside a WebView driven by a
 * WebViewController. The car id and user id come from the launching intent. onCreate checks both
 * ids, builds the page URL and loads it. The header's right icon opens a one-item action dialog;
 * its click asks the server to clear the car's messages, then reloads the start page and posts the
 * cleared car id on the global event bus. Back navigation walks the WebView history before
 * closing, and page stats events are sent on create, on later resumes and on destroy.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessageClearEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ImportCarMessageActivity extends BaseActivity implements WebViewController.WebViewCallback {
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView loadWebView;
    @BindView(R.id.loading)
    ProgressBar progresBar;

    /**
     * Built on the first tap of the more icon and reused for every later tap.
     */
    private CommonActionDialog moreDialog;
    /**
     * Created only after both ids pass the check in onCreate; the clear callback and the back
     * handling call into it.
     */
    private WebViewController mWebViewController;

    private String carId;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_car_message_layout);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);

        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        uid = IntentExtra.getUserId(intent);
        boolean isDismiss = IntentExtra.getIsDismissLockScreen(intent);
        // When the launching intent asks for it, the window may dismiss the keyguard, and the flag
        // is removed again 50 ms later so it does not stay set on the window.
        if(isDismiss) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            new View(this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
            }, 50);
        }
        // Both ids are needed for the page URL and for the clear request. If either is empty, an
        // error toast is shown and the activity closes without creating the controller.
        if(MyTextUtils.isEmpty(carId) || MyTextUtils.isEmpty(uid)) {
            ToastUtils.showFailure(mActivity, getString(R.string.error));
            finish();
            return;
        } 
        String url = WebViewUrl.getImportCarMessageH5(carId, uid);
        // This activity is passed as the WebViewCallback, so title updates and stats notifications
        // come back to the overrides below.
        mWebViewController = new WebViewController(mActivity, mMainLayout, loadWebView, loadWebView, progresBar, url, this);
        mWebViewController.loadStartPage();
        // The opening stats event is sent here with the start URL, so onResume sends its own event
        // only on later resumes.
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", url, "1");
    }

    @OnClick(R.id.header_right_icon)
    public void clickMore() {
        // The dialog and its listener are set up once; later taps just show it again unless it is
        // already showing.
        if (moreDialog == null) {
            moreDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> mContent = new ArrayList<>();
            mContent.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            moreDialog.addDialogContent(mContent);
            moreDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    moreDialog.dismiss();
                    CarWebService.getInstance().clearCarImportMessage(carId, new MyAppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(ImportCarMessageClearTask.QueryParams queryParams, ImportCarMessageClearTask.BodyJO bodyJO, AppServerResJO resJO) {
                            ToastUtils.showSuccess(getBaseContext(),getString(R.string.chat_message_clear_success));
                            //重新加载
                            mWebViewController.loadStartPage();
                            // Subscribers on the global bus learn from the event's carId which
                            // car's messages were cleared.
                            CarImportMessageClearEvent event = new CarImportMessageClearEvent();
                            event.carId = carId;
                            EventBusManager.global().post(event);
                        }

                        @Override
                        public void onFailure(ImportCarMessageClearTask.QueryParams queryParams, ImportCarMessageClearTask.BodyJO bodyJO, AppServerResJO resJO) {
                            ToastUtils.showFailure(getBaseContext(),getString(R.string.chat_message_clear_fail));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(getBaseContext());
                        }
                    });
                }
            });
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // goBack reports whether the WebView had an earlier page to return to; the activity closes
        // only when it had none.
        boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same WebView-history path as the header back
        // button.
        onBackBtnClick();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onStatsPage(String url) {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990010", url, "2");
    }


    @Override
    public boolean isStatsPage() {
        return false;
    }

    @Override
    protected void onResume() {
        // isFirstTimeEnterResume comes from BaseActivity; the event is skipped on the first resume
        // because onCreate has already sent one.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990009", mWebViewController);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PeldenoStatsCommonAgent.onH5PageEvnet(this, "19990011", mWebViewController);
        super.onDestroy();
    }

}
