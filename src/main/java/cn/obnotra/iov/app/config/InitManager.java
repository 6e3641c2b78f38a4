package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.cstonline.peldeno3.R;

/** Start-up values of this build: analytics and push keys (redacted here) and the welcome pictures. */
public final class InitManager {

    private static InitManager sInstance;

    private Context mContext;

    public static synchronized InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public String getUmengKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    public String getUmengPushAppKey() {
        return "YOUR_UMENG_PUSH_APP_KEY";
    }

    public String getUmengPushAppSecret() {
        return "YOUR_UMENG_PUSH_APP_SECRET";
    }

    /** Pictures of the first-run welcome pages, in order. */
    public int[] getWelcomlResIds() {
        return new int[]{R.drawable.welcome_page_1, R.drawable.welcome_page_2, R.drawable.welcome_page_3};
    }
}
