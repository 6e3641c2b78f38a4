// Stand-in for Umeng push's PushAgent: registration answers with a token derived from the app key and package,
// aliases are recorded; no push server is reached. push() hands a custom message to the app's message service as
// the SDK does.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mDeviceToken;
    private Class<?> mServiceClass;
    private final Map<String, String> mAliases = new HashMap<>();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setAppkeyAndSecret(String appKey, String appSecret) {
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public void setDebugMode(boolean debugMode) {
        // no log output here either way
    }

    public void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppSecret)) {
            callback.onFailure("-1", "appkey or secret is empty");
            return;
        }
        String seed = mAppKey + "|" + mContext.getPackageName();
        mDeviceToken = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        callback.onSuccess(mDeviceToken);
    }

    /** Binds the alias of the given type to this device, replacing any alias of that type. */
    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
            callBack.onMessage(false, "alias or type is empty");
            return;
        }
        mAliases.put(aliasType, alias);
        callBack.onMessage(true, "alias:" + alias + ",type:" + aliasType);
    }

    public String getAlias(String aliasType) {
        return mAliases.get(aliasType);
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        mServiceClass = serviceClass;
    }

    /** A custom (pass-through) message arrives: the service the app set is started with its JSON under "body". */
    public void push(Context context, String custom) {
        try {
            org.json.JSONObject body = new org.json.JSONObject().put("custom", custom);
            String message = new org.json.JSONObject().put("display_type", "custom").put("body", body).toString();
            context.startService(new android.content.Intent(context, mServiceClass).putExtra("body", message));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void onAppStart() {
        // app-start statistics: nothing to report without the push server
    }
}
