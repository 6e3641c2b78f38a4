/*
 * Umeng message service that receives fully custom push messages. It parses the "body" extra into
 * a UMessage and forwards its custom field, the app's own payload, to NotifyManager under
 * UM_PASS_THROUGH.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟推送服务
 */
public class UmengPushService extends UmengMessageService {
    private static final String TAG = "PushReceiver";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            // The body must be JSON. Only a JSONException is caught and printed, and in that case
            // no notification is attempted.
            UMessage msg = new UMessage(new JSONObject(message));
            Log.v(TAG, "【有盟】收到完全自定义推送消息：" + msg.custom);
            // Only the custom field is forwarded. NotifyManager drops it if it is shorter than
            // five characters or does not parse.
            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.UM_PASS_THROUGH, msg.custom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
