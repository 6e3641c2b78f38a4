/*
 * Decides where the app goes at startup and, for signed-in users, whether to show an advertisement
 * first. onCreate starts location, domain config and resource refreshes, then routes by intent in
 * this order: a MiPush notification payload, a notification URL extra, a deep link or credential
 * extras that lead to auto-login, or a normal launch to welcome, login or home. Signed-in paths
 * end in showAdOrGoHome, which requests ad config under a 2 s watchdog and, if an ad is shown,
 * plays its local HTML in a WebView with a countdown. mHandler, mIsRequestAdTimeout and
 * mCountTimer are shared by the watchdog, network callbacks and countdown so that late callbacks
 * after a timeout or destroy do not navigate again.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ConfigAdvertisingTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AccessPeldenoTask;
import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;

public class LaunchActivity extends Activity {

    public static final String TAG = "LaunchActivity";

    /**
     * Intent extra key whose non-empty value marks a notification-bar click;
     * isOtherNotificationClick reads it as the target URL.
     */
    public static final String CLICK_NOTIFY_BAR_URL = "click_notificationbar_url";
    /**
     * Extra margin added to the ad's display time in loadAd as a fallback deadline; with dur = 5
     * the activity goes home after 8000 ms even if the page never finishes loading.
     */
    private static final int AD_MAX_LOAD_TIME = 3 * 1000;
    /**
     * Watchdog delay for the ad config request in showAdOrGoHome; if no result has cancelled it by
     * then, mWatchRequestAdRunnable goes home.
     */
    private static final int AD_MAX_REQUEST_TIME = 2 * 1000;
    private AppHelper mAppHelper;
    private Activity mActivity;
    private CountDownTimer mCountTimer;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main looper;
     * removeCallbacksAndMessages(null) on it cancels both the watchdog and the loadAd fallback.
     */
    private Handler mHandler = new Handler();
    /**
     * Ad display time in milliseconds; the 2000 default is overwritten in loadAd with data.dur *
     * 1000 before the countdown uses it.
     */
    private int mAdDisplayDur = 2000;

    @BindView(R.id.launch_img)
    ImageView mLaunchImg;
    @BindView(R.id.count_down)
    TextView mCountdownTxv;
    @BindView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * Set when the watchdog fires or the activity is destroyed; ad callbacks check it so a
     * response arriving after that neither loads the ad nor starts home a second time.
     */
    private boolean mIsRequestAdTimeout;

    /**
     * Marks the timeout before navigating, so a later ad config or download callback sees the flag
     * and does nothing.
     */
    private Runnable mWatchRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            mIsRequestAdTimeout = true;
            navToHome();
        }
    };

    /**
     * Routing result of otherAppLaunch; anything not matched stays NOAMAL.
     */
    private enum LaunchMode {
        NOAMAL, BAISHIDA_LOGIN, OUTTER_OPEN, QINGDAO_UNICOM
    }

    /**
     * Fires refreshes of several shared data sets with null callbacks, so nothing here waits for
     * or checks their results; being static, it can be called without a LaunchActivity.
     */
    public static void updateNeedResourceData() {
        CommonDataWebService.getInstance().getPeldenoEmotionData(true, null);
        CommonDataWebService.getInstance().getServerSound(null);
        CommonDataWebService.getInstance().getPeldenoCarActionData(true, null);
        CommonDataWebService.getInstance().getPeldenoReportConfigData(true, null);
        CommonDataWebService.getInstance().getPeldenoReportHolidayData(true, null);
        CommonDataWebService.getInstance().getSpeechRecognitionSceneConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mAppHelper = AppHelper.getInstance();
        DynamicDomainManager.getDynamicDomainConfig(this, 0, false);

        //开始定位
        new LocationClient(this, true, false).startLocation();

        updateNeedResourceData();
        // The app token is refreshed only when an account is already signed in.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            CommonDataWebService.getInstance().updateAppToken(true);
        }

        //统计
        if(isXiaoMiNotificationClick(getIntent())){
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "2");
        }else if(isOtherNotificationClick(getIntent())){
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "2");
        }else{
            otherAppLaunch(getIntent());
        }

    }

    /**
     * Returns true only when the MiPush message content parses to a PushExtraEntity with a
     * non-empty url. A JSON parse error is swallowed and leaves the entity null; an entity without
     * a url still records the click event but returns false, so onCreate goes on to the other
     * checks.
     */
    private boolean isXiaoMiNotificationClick(Intent intent){
        boolean isPush = false;
        MiPushMessage miMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (miMessage != null) {
            Log.e("PushReceiver", "【小米】点击通知消息：" + miMessage.getContent());
            String msg = miMessage.getContent();
            if(!TextUtils.isEmpty(msg)){
                PushExtraEntity pushExtraEntity = null;
                try {
                    pushExtraEntity = MyJsonUtils.jsonToBean(msg,PushExtraEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(pushExtraEntity != null){
                    PeldenoStatsCommonAgent.onEvent(getApplicationContext(), "19980001010", pushExtraEntity.id,
                            String.valueOf(System.currentTimeMillis() / 1000L),
                            String.valueOf(NotifyManager.PushChannel.XM_NOTIFICATION.getValue()));
                    if(!TextUtils.isEmpty(pushExtraEntity.url)){
                        notifyJump(pushExtraEntity.msg_type,pushExtraEntity.url);
                        isPush = true;
                    }
                }
            }
        }
        return isPush;
    }

    private boolean isOtherNotificationClick(Intent intent){
        boolean isPush = false;
        // Reads from getIntent() rather than the parameter; onCreate passes that same intent, so
        // the result is the same.
        String url = getIntent().getStringExtra(CLICK_NOTIFY_BAR_URL);
        // Defaults to 0 when the sender did not include a message type.
        int msg_type = getIntent().getIntExtra("key_message_type", 0);
        if(!TextUtils.isEmpty(url)){
            notifyJump(msg_type, url);
            isPush = true;
        }
        return isPush;
    }

    private void otherAppLaunch(Intent intent){

        LaunchMode mode = LaunchMode.NOAMAL;
        String action = intent.getAction();
        if(Intent.ACTION_VIEW.equals(action)){
            Uri data = intent.getData();
            if(data != null){
                if(("baishida").equals(data.getScheme())){
                    String host = data.getHost();
                    if(host != null)
                    switch (host){
                        case "applogin":
                            mode = LaunchMode.BAISHIDA_LOGIN;
                            break;
                    }
                }else{
                    String host = data.getHost();
                    if(host != null )
                    switch(host){
                        case "ktrhost":
                            mode = LaunchMode.OUTTER_OPEN;
                            break;
                    }
                }

            }
        }else if(TextUtils.isEmpty(action) && intent.hasExtra("xxSecret")
                && intent.hasExtra("xxToken") && intent.hasExtra("xxParam")){

            mode = LaunchMode.QINGDAO_UNICOM;
        }

        switch (mode){
            case BAISHIDA_LOGIN:baishidaLaunch(intent);
                break;
            case OUTTER_OPEN:openLaunch(intent);
                break;
            case QINGDAO_UNICOM:qingdaoliantongLaunch(intent);
                break;
            // Only the normal path logs the launch event with value "1"; the other modes log their
            // own value or none.
            default:
                PeldenoStatsCommonAgent.onEvent(this, "19990001", "1");
                normalLaunch();
                break;
        }
    }

    /**
     * Skips login when already signed in. Otherwise appid, signature and a JSON object in content
     * must all be present; any missing value, or an exception such as a URI without data or a
     * failed cast, shows a parameter error and closes the activity.
     */
    void baishidaLaunch(Intent intent){
        try {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                showAdOrGoHome();
            } else {
                Uri data = intent.getData();
                String appid = data.getQueryParameter("appid");
                String signature = data.getQueryParameter("signature");
                String contentStr = data.getQueryParameter("content");
                HashMap<String, Object> content = (HashMap<String, Object>) MyJsonUtils.jsonToBean(contentStr, HashMap.class);
                if (MyTextUtils.isEmpty(appid) || MyTextUtils.isEmpty(signature) || content == null) {
                    ToastUtils.showFailure(this, getString(R.string.param_error));
                    finish();
                    return;
                }
                baishidaAutoLogin(signature, content, appid);
            }

        } catch (Exception e) {
            Log.e("launch", e.getMessage(), e);
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }
    }

    /**
     * The from query value becomes the launch event value, defaulting to "5". The path picks the
     * action: /open jumps to the URL only if PeldenoDataUtils accepts it, otherwise launches
     * normally, and /open_by_user reuses baishidaLaunch, which reads appid, signature and content
     * from this same URI.
     */
    void openLaunch(Intent intent){
        Uri data = intent.getData();
        String path = data.getPath();
        String from = data.getQueryParameter("from");
        if(from != null && !from.isEmpty()){
            PeldenoStatsCommonAgent.onEvent(this, "19990001", from);
        }else{
            PeldenoStatsCommonAgent.onEvent(this, "19990001", "5");
        }

        if("/open".equals(path)){
            if(PeldenoDataUtils.isKtrarUrl(data.toString())){
                notifyJump(0, data.toString());
            }else{
                normalLaunch();
            }
        }else if("/open_by_user".equals(path)){
            baishidaLaunch(intent);
        }else{
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }

    }

    /**
     * Packs the three extras into the content map that baishidaAutoLogin sends, with xxParam kept
     * as a byte array and signature left null.
     */
    void qingdaoliantongLaunch(Intent intent){
        // 0.检测是否存在已登录账号
        if (AppHelper.getInstance().existLoggedInAccount()) {
            showAdOrGoHome();
            return;
        }
        String appid = "YOUR_APP_ID";
        String signature = null;
        HashMap<String, Object> content = new HashMap<>();
        content.put("xxSecret", intent.getStringExtra("xxSecret"));
        content.put("xxToken", intent.getStringExtra("xxToken"));
        content.put("xxParam", intent.getByteArrayExtra("xxParam"));
        // 2.开始登录
        baishidaAutoLogin(signature, content, appid);
    }

    /**
     * The first-launch flag is saved before navigating, so the next start skips the welcome screen
     * even if this one is interrupted.
     */
    void normalLaunch(){
        boolean isFirstLaunch = SharedPreferencesUtils.isFirstLaunch(mActivity);
        if (isFirstLaunch) {
            SharedPreferencesUtils.setFirstLaunch(mActivity);
            navToWelcome();
        } else {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                showAdOrGoHome();
            } else {
                navToLogin();
            }
        }
    }

    /**
     * On success saves the returned uid, sid and mobile and, if a mobile-binding screen was
     * started, just closes; otherwise continues to the ad or home. A success with no result is
     * turned into onError, which offers a retry. Error 97 asks whether to go to login instead.
     * acceptResp drops responses arriving after the activity is destroyed.
     */
    private void baishidaAutoLogin(final String signature, final HashMap<String, Object> content, final String appid) {
        AppServerAccountService.getInstance().accesskartor(true, signature, content, appid,
                new MyAppServerTaskCallback<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO>() {

                    @Override
                    public void onSuccess(Void req, AccessPeldenoTask.BodyJO bodyJo, AccessPeldenoTask.ResJO body) {
                        if (body.result == null) {
                            onError(new RuntimeException(mActivity.getString(R.string.callback_RuntimeException_08)));
                            return;
                        }
                        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, body.result.uid, body.result.sid, body.result.peldeno, body.result.mobile);
                        if (LoginActivity.startMobileBindWhenLoginSuc(mActivity, UpdateMobileNoActivity.TYPE_FIRST_LOGIN_BIND, null)) {
                            finish();
                        } else {
                            showAdOrGoHome();
                        }
                    }

                    @Override
                    public void onFailure(Void req, AccessPeldenoTask.BodyJO bodyJo, AccessPeldenoTask.ResJO body) {
                        if (body.getError() == 97) {
                            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                                    getString(R.string.register_hasBeen), getString(R.string.login),
                                    getString(R.string.back),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                navToLogin();
                                            } else {
                                                finish();
                                            }
                                        }
                                    });

                        } else {
                            ToastUtils.showFailure(mActivity,body);
                            showBaishidaAutoLoginFail(signature, content, appid);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showBaishidaAutoLoginFail(signature, content, appid);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyed();
                    }

                });
    }

    /**
     * The retry button re-sends the same signature, content and appid; the other button closes the
     * activity without navigating.
     */
    private void showBaishidaAutoLoginFail(final String signature, final HashMap<String, Object> content, final String appid) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.register_failure), getString(R.string.tautology),
                getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            baishidaAutoLogin(signature, content, appid);
                            dialog.dismiss();
                        } else {
                            finish();
                        }

                    }
                });
    }

    /**
     * Signed-in users go home with the message type, the URL, the mode jump_mode_outter_open and
     * the lock-screen flag from the launch intent; otherwise the URL is dropped and the login
     * screen opens.
     */
    public void notifyJump(int msg_type, String url) {
        if (AppHelper.getInstance().existLoggedInAccount()) {
            Log.v("notify_jump", ":用户已经登陆调用startHomeActivityWithUrl");
            ActivityNav.home().startHomeActivityWithExtraData(
                    this, msg_type, url, "jump_mode_outter_open",
                    IntentExtra.getIsDismissLockScreen(getIntent()));
            finish();
        } else {
            Log.v("notify_jump", ":用户尚未登录，直接跳转登录页");
            navToLogin();
        }
    }

    /**
     * Offline launches go straight home. Online, the ad config request and the 2 s watchdog race:
     * whichever finishes first wins, because every callback first removes the watchdog or checks
     * mIsRequestAdTimeout. The getMyInfo_V32 refresh runs in parallel and does not affect
     * navigation.
     */
    void showAdOrGoHome(){
        if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()){
            CommonDataWebService.getInstance().postConfigAD(true, new ConfigAdvertisingTaskCallback() {

                @Override
                public void onSuccess(ConfigAdvertisingTask.QueryParams queryParams, ConfigAdvertisingTask.BodyJO bodyJo, ConfigAdvertisingTask.ResJO appServerResJO) {
                    Log.e("PerformanceTest", "launch:AD-NET-Success");
                    boolean isResponseValid = appServerResJO.result != null
                            && appServerResJO.result.data != null;

                    boolean needRemoveWatchRunnable = true;

                    if (isResponseValid) {
                        final AdvertisingData data = appServerResJO.result.data;

                        // If the ad can be shown as is, it loads at once; otherwise its HTML is
                        // downloaded and the check is repeated on the saved file.
                        if (mAppHelper.getAdvertisingController().isDisplayAD(data)) {
                            if (!mIsRequestAdTimeout) {
                                loadAd(data);
                            }
                        } else {
                            // 下载完成后再移除超时监听
                            needRemoveWatchRunnable = false;
                            mAppHelper.getAdvertisingController().saveHtmlToFile(data.url, new AdvertisingDownloadTaskCallback() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, File response) {
                                    mHandler.removeCallbacks(mWatchRequestAdRunnable);
                                    if (!mIsRequestAdTimeout) {
                                        if (mAppHelper.getAdvertisingController().isDisplayAD(data)) {
                                            loadAd(data);
                                        } else {
                                            navToHome();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    mHandler.removeCallbacks(mWatchRequestAdRunnable);
                                    if (!mIsRequestAdTimeout) {
                                        navToHome();
                                    }
                                }
                            });
                        }
                    } else {
                        if(!mIsRequestAdTimeout) {
                            navToHome();
                        }
                    }
                    if(needRemoveWatchRunnable){
                        mHandler.removeCallbacks(mWatchRequestAdRunnable);
                    }
                }
                @Override
                public void onFailure(ConfigAdvertisingTask.QueryParams queryParams, ConfigAdvertisingTask.BodyJO bodyJo, ConfigAdvertisingTask.ResJO appServerResJO) {
                    mHandler.removeCallbacks(mWatchRequestAdRunnable);
                    if (!mIsRequestAdTimeout) {
                        navToHome();
                    }
                }
            });

            // Posted after the request is issued; each result callback removes it, or leaves it
            // running during an HTML download.
            mHandler.postDelayed(mWatchRequestAdRunnable, AD_MAX_REQUEST_TIME);

            UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
                @Override
                public void onChecksumInvalid() {
                }
            });
        } else {
            navToHome();
        }
    }

    /**
     * mCountTimer stays null until an ad page has finished loading, hence the check.
     */
    private void cancelAdTimer(){
        if(mCountTimer != null){
            mCountTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag stops pending ad callbacks from loading the ad or navigating after
        // destroy, and removing all handler messages drops the watchdog and the loadAd fallback.
        mIsRequestAdTimeout = true;
        mHandler.removeCallbacksAndMessages(null);
        cancelAdTimer();
        mLaunchImg = null;
        System.gc();
    }

    void navToWelcome() {
        ActivityNav.user().startWelcomeFirstLaunch(mActivity, null);
        finish();
    }

    @OnClick(R.id.jump)
    void navToHome() {
        Log.d("launch-test","jump");
        mHandler.removeCallbacksAndMessages(null);
        cancelAdTimer();
        ActivityNav.home().startHomeFlagIsClearTop(mActivity);
        finish();
    }

    void navToLogin() {
        ActivityNav.user().startLogin(mActivity, null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);

        // Opening the app clears the unread count and every posted notification on each resume.
        NotifyManager.clearUnreadMsgNumber();
        AppHelper.getInstance().getNotificationController()
                .cancelAllNotifications();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
    }

    /**
     * Called from loadAd after binding, since mWebView exists only once the launch layout is set.
     */
    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setTextZoom(100);
        try {
            webSettings.setJavaScriptEnabled(true);
        }catch (NullPointerException e){
            Log.e(TAG, "LaunchActivity wetWebView error");
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            // 拦截页面上的事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any real navigation from the ad page, such as tapping a link, opens home with
                // that URL instead; returning true for every URL, about:blank included, means the
                // WebView never loads it itself. The click is logged with the URL Base64-encoded.
                if(!TextUtils.isEmpty(url) && !"about:blank".equals(url)){
                    cancelAdTimer();
                    mHandler.removeCallbacksAndMessages(null);
                    ActivityNav.home().startHomeActivityWithUrl(mActivity, url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onADEvent(mActivity, "ad2001", Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                    finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("PerformanceTest", "launch:AD-web-end");
                // The countdown starts only once the page has rendered. With dur = 3 the label
                // first shows 3; the 3100 ms timer ticks at about 3100, 2100 and 1100 ms left,
                // showing 3, 2, 1, then onFinish shows 0 and goes home.
                mLaunchImg.setVisibility(View.INVISIBLE);
                //NOTE:+100用来确保所有倒计时结束时数字都是0（而不是0.xxxx）
                mCountdownTxv.setText( String.valueOf(mAdDisplayDur / 1000));
                mCountTimer = new CountDownTimer(mAdDisplayDur + 100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mCountdownTxv.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        mCountdownTxv.setText(String.valueOf(0));
                        navToHome();
                    }
                }.start();
            }
        });
    }
    /**
     * Sets the launch layout and binds views here, because the activity has no content view before
     * an ad is shown. The page is loaded from the AD save path as the MD5 hex of data.url plus
     * .html. A fallback goes home after mAdDisplayDur + 3000 ms, for example 5000 + 3000 = 8000,
     * in case onPageFinished never starts the countdown.
     */
    public void loadAd(AdvertisingData data) {
        mAdDisplayDur = data.dur * 1000;
        setContentView(R.layout.launch_activity);
        ButterKnife.bind(this);

        setWebView();

        String fileName = DigestUtils.md5Hex(data.url) + ".html";
        File localHome = new File(LocalFliePathConfig.getADSavePath()
                + File.separator + fileName);
        mWebView.loadUrl(Uri.fromFile(localHome).toString());
        PeldenoStatsCommonAgent.onADEvent(mActivity, "ad1001", Base64.encodeToString(data.ad_url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        int navToHomeDelay = mAdDisplayDur + AD_MAX_LOAD_TIME;
        mHandler.postDelayed(() -> {
                    navToHome();
                }, navToHomeDelay);
    }
}
