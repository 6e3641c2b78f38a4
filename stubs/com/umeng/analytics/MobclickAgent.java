// Stand-in for Umeng analytics' MobclickAgent: events, page views and sessions are kept in memory
// (and logged); nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    private static final String TAG = "MobclickAgent";
    private static final List<String> sRecords = new ArrayList<>();
    private static String sAppKey;

    private static synchronized void record(String what) {
        sRecords.add(what);
        Log.d(TAG, what);
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        sAppKey = config.appKey;
        record("start appkey=" + config.appKey + " channel=" + config.channelId);
    }

    public static void onEvent(Context context, String eventId) {
        if (sAppKey != null) {
            record("event " + eventId);
        }
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }
}
