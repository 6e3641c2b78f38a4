/*
 * Sets up the app process when Android creates it. It publishes itself as a static singleton,
 * starts logging and crash handling, and then branches on which process is running. The main
 * process sets up image loaders, dynamic domains, the web service clients, configs, databases,
 * sound, the music player and the Baidu map SDK, then registers receivers for connectivity and
 * screen on/off changes. A process named "channel" only starts Umeng push through
 * ApplicationInitService. Each time the network connects, the JPush alias is set to the stored app
 * token and the result is saved in shared preferences.
 */
package cn.obnotra.iov.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.manager.SoundPoolManager;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Set;

public class PeldenoApplication extends MultiDexApplication {

    /**
     * Set in onCreate and never cleared, so getInstance returns null only before this process's
     * onCreate has run.
     */
    private static PeldenoApplication mInstance = null;

    public static boolean isAppOnForeground = false;

    public static PeldenoApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the primary dex can
        // be loaded by the init calls that follow.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any init step calling getInstance, and the push callbacks that save
        // through mInstance, see this object.
        mInstance = this;
        Log.init(this, true);

        CrashHandler.getInstance().init();

        // AppHelper must be set up before the process branch below, because isMainProcess and
        // isProcessByName are called on its instance.
        AppHelper.init(this);
        MessengerChannelFacade.onProcessStart(this);


        // Each Android process runs its own Application.onCreate. Only the main process does the
        // full setup, and a process that is neither main nor "channel" goes straight to starting
        // the messenger service.
        if (AppHelper.getInstance().isMainProcess()) {
            ApplicationInitService.startAction(this);
            ImageLoaderHelper.init(this);
            // Runs before initWebService, so the domains are refreshed from the locally stored
            // config before the web service clients are set up.
            initDynamicDomain();
            initWebService();
            AppConfigs.init(this);
            ProductConfigs.init(this);
            InitManager.getInstance().init(this);
            ServerImageLoader.init(this);
            CarAppearanceImageLoader.init(this);
            AddressLoader.getInstance().init();
            OpenHelperAppData.init(this);
            OpenHelperUserData.init(this);
            SoundPoolManager.init(this);
            initKplayer();
            // Any Throwable from the map SDK, errors as well as exceptions, is printed and
            // swallowed so the remaining startup steps still run.
            try {
                SDKInitializer.initialize(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            initConnectionReceiver();
            initScreenStatsListen();
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } else if (AppHelper.getInstance().isProcessByName("channel")) {
            ApplicationInitService.initUmengPush(this);
        }
        // Outside the branch, so it runs in every process after that process's own setup.
        MessengerChannelFacade.startService(this);
    }

    private void initDynamicDomain() {
        DynamicDomainManager.refreshDynamicDomain(this, DynamicDomainManager.getLocalConfigData(this));
    }

    private void initWebService() {
        AppServerAccountService.init(this);
        AppWebService.init(this);
        CarWebService.init(this);
        ChatWebService.init(this);
        CommonDataWebService.init(this);
        DiscoveryWebService.init(this);
        GroupWebService.init(this);
        KPlayWebService.init(this);
        PopupWebService.init(this);
        PublicHelperWebService.init(this);
        PublicWebService.init(this);
        RankWebService.init(this);
        UserWebService.init(this);
    }


    // 初始化kplayer
    private void initKplayer() {
        KMusicPlayer.init(getApplicationContext());
    }


    // 初始化友盟推送
    private void initUmengPush() {
        Log.e("PushReceiver", "【友盟】开始注册");
        // Registration is asynchronous. On success the app token is bound as an exclusive alias of
        // type "QQ", and on failure the error is stored instead; both results go under
        // key_umeng_push_info.
        final PushAgent pushAgent = PushAgent.getInstance(this);
        Log.e("PushReceiver", "【有盟】1");
        pushAgent.setAppkeyAndSecret(InitManager.getInstance().getUmengPushAppKey(), InitManager.getInstance().getUmengPushAppSecret());
        Log.e("PushReceiver", "【有盟】2");
        pushAgent.setDebugMode(false);
        Log.e("PushReceiver", "【有盟】3");
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(final String deviceToken) {
                Log.d("PushReceiver", "【有盟】注册成功| deviceToken=" + deviceToken);
                // The app token is read inside the callback, so it reflects what is stored when
                // registration completes, not at init time.
                final String appToken = SharedPreferencesUtils.getAppToken(getApplicationContext());
                Log.d("PushReceiver", "【有盟】开始绑定别名| (" + appToken + ") ");
                pushAgent.addExclusiveAlias(appToken, "QQ", new UTrack.ICallBack() {

                    @Override
                    public void onMessage(boolean success, String message) {
                        Log.d("PushReceiver", "【有盟】绑定别名" + (success ? " 成功" : " 失败") + "; msg=" + message);
                        PushChannelInfo pushChannelInfo = new PushChannelInfo(appToken, deviceToken);
                        // Saved after the alias step reports back, whether binding succeeded or
                        // failed, so the device token is persisted together with the app token in
                        // either case.
                        SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", pushChannelInfo);
                        Log.d("PushReceiver", "【有盟】保存友盟推送注册信息");
                    }
                });
            }

            @Override
            public void onFailure(final String code, String message) {
                Log.d("PushReceiver", "【有盟】注册失败| s=" + code + "; s1=" + message);
                // Code and message are joined with a bar, so code "1001" with message "timeout" is
                // stored as "1001|timeout".
                PushChannelInfo pushChannelInfo = new PushChannelInfo(code + "|" + message);
                SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", pushChannelInfo);
            }
        });
        // 将Service设置成自己Application内部的服务
        pushAgent.setPushIntentServiceClass(UmengPushService.class);
        Log.e("PushReceiver", "【有盟】init-end");
    }


    /**
     * 网络状态改变的广播接收者
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the live network state rather than reading the intent extras. A connect sets
            // the JPush alias again and starts network services, a disconnect stops them, and each
            // repeated broadcast repeats these calls.
            AppHelper ah = AppHelper.getInstance();
            if (ah.getNetworkManager().isNetworkConnected()) {
                Log.i("Application", "network connected");

                setJPushAlias();
                ah.startNetworkServices(context);
            } else {
                Log.i("Application", "network unconnect");
                ah.stopNetworkServices(context);
            }
        }
    };

    /**
     * 注册网络状态改变的广播接收者
     */
    private void initConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is used without a null check. The receiver is only registered for the two
            // screen actions, so it is one of them.
            String action = intent.getAction();

            // 当自己App在前台的时候才统计
            if (AppHelper.getInstance().isAppOnTop()) {
                // Events are recorded only while isAppOnTop holds; screen changes while the app is
                // in the background are ignored.
                if (action.equals(Intent.ACTION_SCREEN_ON)) {// 开屏
                    PeldenoStatsCommonAgent.onEvent(PeldenoApplication.this, "19990003");
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {// 锁屏
                    PeldenoStatsCommonAgent.onEvent(PeldenoApplication.this, "19990002");
                }
            }

        }
    };

    /**
     * 初始化监控开关屏的广播
     */
    private void initScreenStatsListen() {
        //屏幕点亮监听
        IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The same receiver is registered twice, once per filter, and onReceive tells the two
        // broadcasts apart by action.
        registerReceiver(mScreenOReceiver, mScreenOnFilter);

        // 屏幕熄灭监听
        IntentFilter mScreenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOReceiver, mScreenOffFilter);
    }

    /**
     * 设置极光推送别名
     */
    private void setJPushAlias() {
        // The alias is the stored app token, the same value the Umeng path binds as its alias.
        final String jPushAlias = SharedPreferencesUtils.getAppToken(this);
        JPushInterface.setAlias(this, jPushAlias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("JPush", "setAlias：" + code + ", " + alias + ", " + tags);
                // Code 6002, which the log below reports as a timeout, gets exactly one retry with
                // the same alias. The retry's outcome is saved as success or failure with no
                // further retries.
                if (code == 6002) {
                    Log.e("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，失败原因：超时。");

                    JPushInterface.setAlias(PeldenoApplication.this, jPushAlias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d("PushReceiver", "【极光】重试设置别名(" + alias + "), responseCode(" + code + "), tags(" + tags + ")");
                            // Only code 0 counts as success; any other code, including a second
                            // 6002, is saved as a failure.
                            if (code == 0) {
                                Log.i("PushReceiver", "【极光】重试设置别名成功");
                                saveJPushSuccessInfo(jPushAlias);
                            } else {
                                Log.i("PushReceiver", "【极光】重试设置别名失败，错误码（" + code + ")");
                                saveFailureJPushInfo(code);
                            }
                        }
                    });
                } else if (code == 0) {
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 成功");
                    // A first-try success is saved directly, without the retry path.
                    saveJPushSuccessInfo(jPushAlias);
                } else {
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，错误码（" + code + ")");
                    saveFailureJPushInfo(code);
                }
            }
        });
    }

    private void saveFailureJPushInfo(int code) {
        // Stores only the numeric result as text, so code 6002 becomes "6002", under the same key
        // that the success path uses.
        PushChannelInfo pushChannelInfo = new PushChannelInfo(String.valueOf(code));
        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", pushChannelInfo);
    }

    private void saveJPushSuccessInfo(String code) {
        // The alias is passed for both fields, so despite its name the parameter holds the alias
        // string, not a result code.
        PushChannelInfo pushChannelInfo = new PushChannelInfo(code, code);
        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", pushChannelInfo);
    }

}
