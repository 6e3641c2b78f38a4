/*
 * Turns JPush custom-message broadcasts into the JSON form that NotifyManager parses. onReceive
 * ignores every action except ACTION_MESSAGE_RECEIVED. processCustomMessage reads the extras JSON
 * field by field into a PushExtraEntity, takes the title and text from the broadcast bundle, then
 * serialises the entity back to JSON and passes it to notifyMsg under JG_PASS_THROUGH.
 */
package cn.obnotra.iov.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.util.Log;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * 极光推送自定义消息接收器
 */
public final class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    /**
     * These are the JSON keys read from the extras string, one for each PushExtraEntity field that
     * is filled from it.
     */
    private static final String MSG_EXTRA_KEY_URL = "url";
    private static final String MSG_EXTRA_KEY_BADGE = "badge";
    private static final String MSG_EXTRA_KEY_MSG_TYPE = "msg_type";
    private static final String MSG_EXTRA_KEY_ID = "id";
    private static final String MSG_EXTRA_KEY_CHAT_ID = "chat_id";
    private static final String MSG_EXTRA_KEY_SOUND = "sound";
    private static final String MSG_EXTRA_KEY_DISTURB = "disturb";
    private static final String MSG_EXTRA_KEY_SEND_TIME = "send_time";
    private static final String MSG_EXTRA_KEY_SOUND_TIMEOUT = "sound_timeout";
    private static final String MSG_EXTRA_KEY_CAR_SPECIAL = "car_special";
    private static final String MSG_EXTRA_KEY_CAR_ID = "car_id";
    private static final String MSG_EXTRA_KEY_IS_TEST = "is_test";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Other JPush broadcasts, such as notification or registration events, reach this receiver
        // but are dropped here.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);
        }
    }

    // 解析透传消息并交给 NotifyManager 显示
    private void processCustomMessage(Context context, Bundle bundle) {

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.v(TAG, "【极光】收到透传消息：" + extras);

        try {
            // The extras string must be a JSON object. If it does not parse, the catch below logs
            // the error and nothing is forwarded.
            JSONObject extrasJson = new JSONObject(extras);

            PushExtraEntity entity = new PushExtraEntity();
            // optString returns "" and optInt returns 0 for a missing key, so absent fields become
            // empty or zero instead of failing the parse.
            entity.sound = extrasJson.optString(MSG_EXTRA_KEY_SOUND);
            entity.id = extrasJson.optString(MSG_EXTRA_KEY_ID);
            entity.url = extrasJson.optString(MSG_EXTRA_KEY_URL);
            entity.disturb = extrasJson.optString(MSG_EXTRA_KEY_DISTURB);
            entity.badge = extrasJson.optInt(MSG_EXTRA_KEY_BADGE);
            entity.msg_type = extrasJson.optInt(MSG_EXTRA_KEY_MSG_TYPE);
            entity.chat_id = extrasJson.optString(MSG_EXTRA_KEY_CHAT_ID);
            entity.send_time = extrasJson.optString(MSG_EXTRA_KEY_SEND_TIME);
            entity.sound_timeout = extrasJson.optString(MSG_EXTRA_KEY_SOUND_TIMEOUT);
            entity.car_special = extrasJson.optString(MSG_EXTRA_KEY_CAR_SPECIAL);
            entity.car_id = extrasJson.optString(MSG_EXTRA_KEY_CAR_ID);
            entity.is_test = extrasJson.optInt(MSG_EXTRA_KEY_IS_TEST);
            // Title and text are not in the extras JSON. They come from the separate bundle
            // entries JPush delivers alongside it.
            entity.title = bundle.getString(JPushInterface.EXTRA_TITLE);
            entity.text = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            // Re-serialising the entity gives NotifyManager a JSON string it can parse back into
            // PushExtraEntity, the same kind of input it gets as raw content from the other
            // channels.
            String extrasStr = MyJsonUtils.beanToJson(entity);
            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.JG_PASS_THROUGH, extrasStr);
        } catch (Exception e) {
            Log.e(TAG, "【极光】透传消息解析失败" + e.getMessage());
            e.printStackTrace();
        }
    }
}
