/*
 * Handles the broadcast fired when a user taps a push notification built by NotifyManager. It
 * reports a click event with the message id, click time and channel value from the intent extras.
 * It then opens LaunchActivity with the message type and, when present, the message URL.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * 推送通知点击接收器
 */
public class PushMessageIdReceiver extends BroadcastReceiver {
    /**
     * This action, together with the package-name category, is the broadcast target of the
     * PendingIntent in NotifyManager.
     */
    public static final String ACTION_PUSH_MESSAGE_ID =
            "cn.cstonline.peldeno3.action.PUSH_MESSAGE_CLICK";
    public static final String KEY_MESSAGE_ID = "key_message_id";
    public static final String KEY_MESSAGE_TYPE = "key_message_type";
    public static final String KEY_PUSH_CHANNEL = "key_push_channel";
    public static final String KEY_PELDENO_URL = "key_peldeno_url";

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE_ID.equals(intent.getAction())) {
            // 点击数据埋点信息上报并启动登录跳转界面
            String actionResult = String.valueOf(System.currentTimeMillis() / 1000);
            String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
            // A missing type defaults to 0 and a missing channel to -1, so the event still gets a
            // value.
            int messageType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
            int pushChannel = intent.getIntExtra(KEY_PUSH_CHANNEL, -1);
            String url = intent.getStringExtra(KEY_PELDENO_URL);
            Log.e(TAG, ":推送点击：" + messageId);
            // The click event "19980001010" pairs with the arrival event "19980001009" through the
            // same message id.
            PeldenoStatsCommonAgent.onEvent(context,
                    "19980001010", messageId, actionResult,
                    String.valueOf(pushChannel));

            Intent starActivityIntent = new Intent(context, LaunchActivity.class);
            // A BroadcastReceiver context is not an Activity, so starting an activity from it
            // requires FLAG_ACTIVITY_NEW_TASK.
            starActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URL is added only when present, but the message type is always passed on.
            if (url != null) {
                starActivityIntent.putExtra("click_notificationbar_url", url);
            }
            starActivityIntent.putExtra(PushMessageIdReceiver.KEY_MESSAGE_TYPE, messageType);
            context.startActivity(starActivityIntent);
        }
    }
}
