package cn.obnotra.iov.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's Umeng analytics calls: events, page views and sessions. Events are only counted after
 * init with the app key.
 */
public final class StatisticsUtils {

    public static void init(Context context, String appKey) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, "default"));
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void sessionStart(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void sessionEnd(Context context) {
        MobclickAgent.onPause(context);
    }
}
