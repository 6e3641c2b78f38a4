/*
 * Receives push-kit callbacks from the Huawei SDK and hands them to the app. A new token is saved
 * twice in shared preferences, and then a server token update is started. Each pass-through
 * payload is decoded as UTF-8 and passed unchanged to NotifyManager under the HW_PASS_THROUGH
 * channel.
 */
package cn.obnotra.iov.app.push;

import android.content.Context;
import android.os.Bundle;

import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;

import com.huawei.android.pushagent.api.PushEventReceiver;

public class MyHwPushReceiver extends PushEventReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String content = "【华为】获取token成功，token = " + token;
        Log.v(TAG, content);

        SharedPreferencesUtils.saveHwPushToken(context, token);
        PushChannelInfo pushInfo = new PushChannelInfo("", token);
        // The token is stored a second time as a PushChannelInfo under its own key. The first
        // constructor argument is left as an empty string.
        SharedPreferencesUtils.savePushInfo(context, "key_huawei_push_info",
                pushInfo);
        // A new token triggers a server update on every delivery, so a refreshed token is reported
        // again.
        CommonDataWebService.getInstance().updateAppToken(true);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The broad catch covers both a decoding failure here and anything thrown by
            // notifyMsg. In either case the error is logged and no notification is shown.
            String content = new String(msg, "UTF-8");
            Log.v(TAG, "【华为】收到透传消息：" + content);
            NotifyManager.getInstance().notifyMsg(context, NotifyManager.PushChannel.HW_PASS_THROUGH, content);
        } catch (Exception e) {
            Log.e(TAG, "【华为】收到透传消息失败" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
