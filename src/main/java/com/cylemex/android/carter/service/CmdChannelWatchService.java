/*
 * Keeps the command channel alive through three intent actions handled one at a time on the worker
 * thread. actionReschedule sends START, keepAlive sends WATCH at once, and the repeating alarm
 * sends WATCH every INTERVAL. actionCancel drops the alarm and sends STOP. Each intent first
 * checks for stop or logout; otherwise it starts or checks the CmdChannelManager, makes sure the
 * watch alarm exists, and logs the channel status.
 */
package com.cylemex.android.carter.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;

import com.cylemex.android.util.LogUtils;

/**
 * Keeps the command channel up while a user is logged in: connects it, and checks it every
 * minute (reconnect or heartbeat). Cancelling closes it.
 */
public class CmdChannelWatchService extends IntentService {

    private static final String TAG = CmdChannelWatchService.class.getSimpleName();
    private static final String ACTION_START = TAG + ".ACTION_START";
    private static final String ACTION_WATCH = TAG + ".ACTION_WATCH";
    private static final String ACTION_STOP = TAG + ".ACTION_STOP";
    /**
     * One minute, 60,000 ms, used as both the first delay and the repeat period.
     */
    private static final long INTERVAL = 60 * 1000L;

    public CmdChannelWatchService() {
        super(TAG);
    }

    /** (Re)connects the channel and restarts the watch timer. */
    public static void actionReschedule(Context context) {
        ServiceAlarms.start(context, CmdChannelWatchService.class, ACTION_START);
    }

    public static void actionCancel(Context context) {
        // The alarm is dropped before STOP is queued; the STOP handler cancels it again in case it
        // was rescheduled in between.
        ServiceAlarms.cancel(context, CmdChannelWatchService.class, ACTION_WATCH);
        ServiceAlarms.start(context, CmdChannelWatchService.class, ACTION_STOP);
    }

    public static void keepAlive(Context context) {
        ServiceAlarms.start(context, CmdChannelWatchService.class, ACTION_WATCH);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        CmdChannelManager manager = CmdChannelManager.getInstance(getApplicationContext());
        // A logout also counts as stop, so the next intent after logging out closes the channel
        // and ends the timer.
        if (ACTION_STOP.equals(action) || !AppHelper.getInstance().existLoggedInAccount()) {
            LogUtils.writeServicesLog(TAG, ":关闭指令通道");
            ServiceAlarms.cancel(this, CmdChannelWatchService.class, ACTION_WATCH);
            manager.stop();
            return;
        }
        // START opens the channel; WATCH, or an intent with no action, only checks it or sends a
        // heartbeat.
        if (ACTION_START.equals(action)) {
            manager.start();
        } else {
            manager.keepAlive();
        }
        // START always restarts the timer, so the first check comes a full minute after
        // connecting. WATCH only recreates the timer when it is missing, so regular checks don't
        // push it back.
        if (ACTION_START.equals(action) || !ServiceAlarms.isScheduled(this, CmdChannelWatchService.class, ACTION_WATCH)) {
            ServiceAlarms.schedule(this, CmdChannelWatchService.class, ACTION_WATCH, INTERVAL);
        }
        LogUtils.writeServicesLog(TAG, ":指令通道状态 " + manager.getStatus());
    }
}
