package cn.obnotra.iov.app.config;

import android.content.Context;

/**
 * Per-app settings of this build: SDK app ids (redacted here), the temp-file provider authority,
 * and the version of the welcome pictures (raise it to show the welcome pages again).
 */
public final class AppConfigs {

    private static AppConfigs sInstance;

    private final String mPackageName;

    private AppConfigs(Context context) {
        mPackageName = context.getPackageName();
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfigs(context.getApplicationContext());
        }
    }

    public static synchronized AppConfigs getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /** Empty: MiPush is not registered by this build. */
    public String getMiPushAppId() {
        return "";
    }

    public String getMiPushAppKey() {
        return "";
    }

    public String getXunFeiVoiceCloudAppId() {
        return "YOUR_XUNFEI_APP_ID";
    }

    public String getWeiXinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    public String getTempFileProviderAuthorities() {
        return mPackageName + ".tempfileprovider";
    }

    public int getWelComePictureVersion() {
        return 1;
    }
}
