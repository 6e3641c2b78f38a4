package com.cylemex.android.carter.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;

import com.cylemex.android.util.LogUtils;

/**
 * Pulls new chat, friend-request and notification messages from the server: at once when the
 * command channel says there are some, and every few minutes as a fallback.
 */
public class PullNewChatMsgService extends IntentService {

    private static final String TAG = PullNewChatMsgService.class.getSimpleName();
    private static final String ACTION_PULL = TAG + ".ACTION_PULL";
    private static final String ACTION_KEEP_ALIVE = TAG + ".ACTION_KEEP_ALIVE";
    private static final long INTERVAL = 5 * 60 * 1000L;

    public PullNewChatMsgService() {
        super(TAG);
    }

    /** Pulls now and restarts the fallback timer. */
    public static void actionReschedule(Context context) {
        ServiceAlarms.start(context, PullNewChatMsgService.class, ACTION_PULL);
    }

    public static void actionCancel(Context context) {
        ServiceAlarms.cancel(context, PullNewChatMsgService.class, ACTION_PULL);
        context.stopService(new Intent(context, PullNewChatMsgService.class));
    }

    /** Restarts the fallback timer if it was lost. */
    public static void keepAlive(Context context) {
        if (!ServiceAlarms.isScheduled(context, PullNewChatMsgService.class, ACTION_PULL)) {
            ServiceAlarms.start(context, PullNewChatMsgService.class, ACTION_KEEP_ALIVE);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            ServiceAlarms.cancel(this, PullNewChatMsgService.class, ACTION_PULL);
            return;
        }
        ServiceAlarms.schedule(this, PullNewChatMsgService.class, ACTION_PULL, INTERVAL);
        if (intent != null && ACTION_PULL.equals(intent.getAction())) {
            LogUtils.writeServicesLog(TAG, "--------开始下载新消息--------");
            ChatWebService.getInstance().receiveMessage(false, new ReceiveMessageTaskCallback(TAG));
        }
    }
}
