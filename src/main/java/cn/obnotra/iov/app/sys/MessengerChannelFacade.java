package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;

/**
 * Entry to the messenger keep-alive channel from any process of the app. The channel itself runs
 * in the main process only; calls from other processes are ignored.
 * Uses TcpChannelManager's start(), keepAlive() and sendHeartBeat(reason).
 */
public final class MessengerChannelFacade {

    private static final String TAG = MessengerChannelFacade.class.getSimpleName();

    /** Heartbeat reasons: the app came to the front / went to the back. */
    public static final int HEARTBEAT_REASON_FOREGROUND = 2;
    public static final int HEARTBEAT_REASON_BACKGROUND = 3;

    private static volatile boolean sIsChannelProcess;

    /** Called from Application.onCreate of every process, after AppHelper.init. */
    public static void onProcessStart(Context context) {
        sIsChannelProcess = AppHelper.getInstance().isMainProcess();
        Log.i(TAG, "onProcessStart, channel process:" + sIsChannelProcess);
    }

    /** Connects the channel (and logs in) unless it is already running. */
    public static void startService(Context context) {
        if (sIsChannelProcess) {
            MessengerChannelManager.getInstance(context.getApplicationContext()).start();
        }
    }

    /** Reconnects the channel if it dropped. */
    public static void keepService(Context context) {
        if (sIsChannelProcess) {
            MessengerChannelManager.getInstance(context.getApplicationContext()).keepAlive();
        }
    }

    /** reason 2: to the foreground, 3: to the background. */
    public static void sendHeartBeat(Context context, int reason) {
        if (sIsChannelProcess) {
            MessengerChannelManager.getInstance(context.getApplicationContext()).sendHeartBeat(reason);
        }
    }
}
