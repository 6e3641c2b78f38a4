/*
 * Runs one-off app startup work on the IntentService worker thread. startAction sends the init
 * action, and onHandleIntent checks it and calls handleInit. handleInit sets up the temp-file
 * provider and the gesture helper, registers Umeng push, then registers JPush, Huawei and Xiaomi
 * push and sets up speech, statistics and the sync account. Each push channel's outcome is saved
 * to shared preferences as a PushChannelInfo under its own key: token data on success, an error
 * string on failure. The Umeng and JPush aliases are the app token read from shared preferences
 * when registration runs.
 */
package cn.obnotra.iov.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.manager.AccountSyncManager;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.android.pushagent.PushManager;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

public class ApplicationInitService extends IntentService {

    /**
     * Only intents carrying this exact action start initialisation; onHandleIntent ignores a null
     * intent or any other action.
     */
    private static final String ACTION_INIT = "cn.obnotra.iov.app.action.init";

    /**
     * Set to the service itself in onHandleIntent; the JPush retry callback and both save helpers
     * read it, so they depend on onHandleIntent having run first.
     */
    Context mContext;

    public ApplicationInitService() {
        super("ApplicationInitService");
    }

    /**
     * Static entry point; the IntentService queues the intent and handles it off the main thread.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ApplicationInitService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                handleInit();
            }
        }
    }

    /**
     * Order matters: the local helpers are set up before any SDK registration, and Umeng push is
     * started before the other SDKs.
     */
    private void handleInit() {
        TempFileProvider.init(AppConfigs.getInstance().getTempFileProviderAuthorities());
        GestureFinishUtils.init();
        initUmengPush(mContext);
        initOtherSDK();
    }

    /**
     * Static and public, so it can run with any caller's context. PushAgent is obtained from the
     * application context, and registration is asynchronous, so the results only arrive in the
     * callbacks below.
     */
    public static void initUmengPush(final Context context) {

        Log.e("PushReceiver", "【友盟】开始注册");
        final PushAgent pushAgent = PushAgent.getInstance(context.getApplicationContext());
        Log.e("PushReceiver", "【有盟】1");
        pushAgent.setAppkeyAndSecret(InitManager.getInstance().getUmengPushAppKey(), InitManager.getInstance().getUmengPushAppSecret());
        Log.e("PushReceiver", "【有盟】2");
        pushAgent.setDebugMode(false);
        Log.e("PushReceiver", "【有盟】3");

        // On success, the alias is bound first and the push info is saved only from inside the
        // alias callback.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                Log.d("PushReceiver", "【有盟】注册成功| deviceToken=" + deviceToken);

                //绑定别名
                final String appToken = SharedPreferencesUtils.getAppToken(context.getApplicationContext());
                Log.d("PushReceiver", "【有盟】开始绑定别名| (" + appToken + ") ");

                // The push info is saved whether alias binding succeeded or failed. It pairs the
                // app token with the device token from registration.
                pushAgent.addExclusiveAlias(appToken, "QQ", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        Log.d("PushReceiver", "【有盟】绑定别名" + (success ? " 成功" : " 失败") + "; msg=" + message);
                        //保存推送注册信息
                        PushChannelInfo pushInfo = new PushChannelInfo(appToken, deviceToken);
                        SharedPreferencesUtils.savePushInfo(context, "key_umeng_push_info", pushInfo);
                        Log.d("PushReceiver", "【有盟】保存友盟推送注册信息");
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d("PushReceiver", "【有盟】注册失败| s=" + code + "; s1=" + message);
                //保存推送注册失败信息
                PushChannelInfo pushInfo = new PushChannelInfo(code + "|" + message);
                // A failure is stored as code and message joined by a pipe, e.g. code "-1" and
                // message "timeout" give "-1|timeout".
                SharedPreferencesUtils.savePushInfo(context, "key_umeng_push_info", pushInfo);
            }
        });

        // The service class that receives incoming Umeng messages is set after register is called,
        // not before.
        pushAgent.setPushIntentServiceClass(UmengPushService.class);
        Log.e("PushReceiver", "【有盟】init-end");
    }

    /**
     * The JPush debug and statistics flags are set before JPushInterface.init, and the alias is
     * set only after init.
     */
    private void initOtherSDK() {

        Log.e("PushReceiver", "【极光】开始注册");
        JPushInterface.setDebugMode(false);
        JPushInterface.setStatisticsEnable(false);
        JPushInterface.init(this);
        //绑定别名
        Log.e("PushReceiver", "【极光】设置别名");
        setJPushAlias();

        Log.e("PushReceiver", "【华为】开始注册、获取token");
        // The Huawei token is requested here, but no result is handled in this class.
        PushManager.requestToken(this);

        String appId = AppConfigs.getInstance().getMiPushAppId();
        String appKey = AppConfigs.getInstance().getMiPushAppKey();
        // Xiaomi push is skipped unless both the app id and the key are non-empty.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            Log.e("PushReceiver", "【小米】开始注册");
            // 注册push服务
            MiPushClient.registerPush(this, appId, appKey);
        }

        // The speech SDK takes its settings as a key=value string, here only the app id.
        SpeechUtility.createUtility(this, "appid=" + AppConfigs.getInstance().getXunFeiVoiceCloudAppId());
        StatisticsUtils.init(this, InitManager.getInstance().getUmengKey());

        AccountSyncManager.getInstance().createSyncAccount(this);
    }

    /**
     * Retries exactly once on the timeout code. The retry's result is final: 0 saves success, and
     * any other code is saved as a failure with no further attempts.
     */
    private void setJPushAlias() {
        final String jPushAlias = SharedPreferencesUtils.getAppToken(this);
        JPushInterface.setAlias(this, jPushAlias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.d("JPush", "setAlias：" + responseCode + ", " + alias + ", " + tags);
                if (responseCode == 6002) {   // 6002代表：设置别名超时
                    Log.e("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，失败原因：超时。");
                    // 重试
                    JPushInterface.setAlias(mContext, jPushAlias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            Log.d("PushReceiver", "【极光】重试设置别名(" + alias + "), responseCode(" + responseCode + "), tags(" + tags + ")");
                            if (responseCode == 0) {   // responseCode为0表示成功
                                Log.i("PushReceiver", "【极光】重试设置别名成功");
                                saveJPushSuccessInfo(jPushAlias);
                            } else {
                                Log.i("PushReceiver", "【极光】重试设置别名失败，错误码（" + responseCode + ")");
                                saveFailureJPushInfo(responseCode);
                            }
                        }
                    });
                } else if (responseCode == 0) {   // responseCode为0表示成功
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 成功");
                    saveJPushSuccessInfo(jPushAlias);
                } else {
                    Log.i("PushReceiver", "【极光】设置别名 (" + jPushAlias + ") 失败，错误码（" + responseCode + ")");
                    saveFailureJPushInfo(responseCode);
                }
            }
        });
    }

    /**
     * JPush has no separate device token here, so the alias fills both fields of PushChannelInfo.
     */
    private void saveJPushSuccessInfo(String jPushAlias) {
        //保存推送注册信息
        PushChannelInfo pushInfo = new PushChannelInfo(jPushAlias, jPushAlias);
        SharedPreferencesUtils.savePushInfo(mContext, "key_jpush_push_info", pushInfo);
    }

    private void saveFailureJPushInfo(int responseCode) {
        // The failure record is just the response code as text, e.g. a failed retry after a
        // timeout stores "6002".
        PushChannelInfo pushInfo = new PushChannelInfo(String.valueOf(responseCode));
        SharedPreferencesUtils.savePushInfo(mContext, "key_jpush_push_info", pushInfo);
    }
}
