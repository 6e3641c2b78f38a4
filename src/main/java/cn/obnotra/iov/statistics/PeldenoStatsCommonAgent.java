package cn.obnotra.iov.statistics;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webview.WebViewController;

import java.util.HashMap;
import java.util.Map;

/**
 * Records behaviour statistics of the logged-in user as lines of the user's log file
 * (PeldenoStatsManager); PeldenoStatsUploadService sends the files. Nothing is recorded while no
 * user is logged in.
 */
public final class PeldenoStatsCommonAgent {

    /** Start times (ms) of the running timed events, by event id. */
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    public static boolean onEvent(Context context, String eventId, String... params) {
        try {
            String userId = AppHelper.getInstance().getUserId();
            return PeldenoStatsManager.getInstance(context).saveNewCommonStatistics(userId, eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** An ad was shown or tapped; value names what it led to. */
    public static boolean onADEvent(Context context, String adEventId, String value) {
        return onEvent(context, adEventId, value);
    }

    /** An ad event with two values (e.g. channel and collection). */
    public static boolean onADEvent(Context context, String adEventId, String value, String value2) {
        return onEvent(context, adEventId, value, value2);
    }

    /** An H5 page event: the page's url and the action (1 shown, 2 link followed). */
    public static boolean onH5PageEvnet(Context context, String eventId, String url, String action) {
        return onEvent(context, eventId, url, action);
    }

    /** An H5 page event of a screen's web page: the url the controller shows now. */
    public static boolean onH5PageEvnet(Activity activity, String eventId, WebViewController controller) {
        if (controller == null) {
            return false;
        }
        String url = controller.getCurrentUrl();
        return onEvent(activity, eventId, url == null ? "" : url);
    }

    /** A visit of the page (when it counts): its class name followed by its extra values. */
    public static boolean statsPage(Context context, String eventId, PageStatsInterface page) {
        if (page == null || !page.isStatsPage()) {
            return false;
        }
        String[] info = page.getStatsPageInfo();
        String[] params = new String[1 + (info == null ? 0 : info.length)];
        params[0] = page.getClass().getName();
        if (info != null) {
            System.arraycopy(info, 0, params, 1, info.length);
        }
        return onEvent(context, eventId, params);
    }

    public static synchronized void onStartTimeEvent(String eventId) {
        sStartTimes.put(eventId, System.currentTimeMillis());
    }

    /** Records the seconds since onStartTimeEvent of the event; nothing when it was not started. */
    public static boolean onEndTimeEvent(Context context, String eventId) {
        return onEndTimeEvent(context, false, eventId, new String[0]);
    }

    /**
     * Records the seconds since the start followed by params. With keepStart the start time stays,
     * so a later end measures from the same start.
     */
    public static boolean onEndTimeEvent(Context context, boolean keepStart, String eventId, String[] params) {
        Long start;
        synchronized (PeldenoStatsCommonAgent.class) {
            start = keepStart ? sStartTimes.get(eventId) : sStartTimes.remove(eventId);
        }
        if (start == null) {
            return false;
        }
        String[] all = new String[1 + (params == null ? 0 : params.length)];
        all[0] = String.valueOf((System.currentTimeMillis() - start) / 1000);
        if (params != null) {
            System.arraycopy(params, 0, all, 1, params.length);
        }
        return onEvent(context, eventId, all);
    }
}
