/*
 * Handles Xiaomi push callbacks. Pass-through content goes unchanged to NotifyManager.notifyMsg.
 * Notification messages are shown by the SDK itself, so here they are only recorded in the
 * push-message table and reported as an arrival event. Command results chain registration to alias
 * setup: a successful register sets the stored app token as the alias, and the alias outcome comes
 * back through onCommandResult and is saved as a PushChannelInfo.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;

import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收器
 */
public class MyMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);

        String content = miPushMessage.getContent();
        Log.v(TAG, "【小米】收到透传消息：" + content);
        // The content string is passed as-is, so it must already be the JSON NotifyManager
        // expects.
        NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.XM_PASS_THROUGH, content);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);

        String content = message.getContent();
        Log.v(TAG, "【小米】收到通知消息：notifyId(" + message.getNotifyId() + "); notifyType("
                + message.getNotifyType() + "), content(" + content + ")");

        try {
            // Content that does not parse, or parses to null, skips the record and the stats
            // event. Exceptions are only logged.
            PushExtraEntity pushEntity =
                    (PushExtraEntity) MyJsonUtils.jsonToBean(content, PushExtraEntity.class);
            if (pushEntity != null) {
                String messageId = pushEntity.id;
                // The id goes into the same table that NotifyManager.isPushDisplay reads for a
                // user and message id, so this arrival is on record there.
                DbHelperPushMessage.insertMessage(AppHelper.getInstance().getUserId(), messageId);

                // The arrival time is in whole seconds, matching the arrivedTime that
                // isPushDisplay reports for the same event id.
                long msg_time = System.currentTimeMillis() / 1000;
                // 推送到达埋点
                PeldenoStatsCommonAgent.onEvent(context,
                        "19980001009", messageId,
                        String.valueOf(msg_time),
                        String.valueOf(NotifyManager.PushChannel.XM_PASS_THROUGH.getValue()),
                        NotifyManager.PUSH_MESSAGE_DISPLAY_STATE_DISPLAY);
            }
        } catch (Exception e) {
            Log.e(TAG, "【小米】收到通知消息失败" + e.getMessage());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        // The app token is read once, before the command is checked. It is used as the alias and,
        // when the alias succeeds, as both values of the saved PushChannelInfo.
        String appToken = SharedPreferencesUtils.getAppToken(context);
        String command = message.getCommand();
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                Log.v(TAG, "【小米】注册成功，开始设置别名");
                // Setting the alias sends a second command. Its result returns to this method as
                // COMMAND_SET_ALIAS.
                MiPushClient.setAlias(context, appToken, null);
            } else {
                Log.v(TAG, "【小米】注册失败：" + message.getReason());
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            PushChannelInfo pushInfo;
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                Log.d(TAG, "【小米】设置别名 (" + appToken + ") 成功");
                pushInfo = new PushChannelInfo(appToken, appToken);
            } else {
                Log.d(TAG, "【小米】设置别名 (" + appToken + ") 失败：" + message.getReason());
                // On failure only the reason is kept, using the one-argument constructor.
                pushInfo = new PushChannelInfo(message.getReason());
            }
            // The outcome is saved under the same key whether the alias succeeded or failed, so
            // the later value overwrites the earlier one.
            SharedPreferencesUtils.savePushInfo(context, "key_xiaomi_push_info",
                    pushInfo);
        }
    }
}
