// Stand-in for Huawei push's PushManager: requestToken answers with a token derived from the package, sent as the
// registration broadcast to the app's PushEventReceiver; no push server is reached.
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    public static void requestToken(Context context) {
        String token = UUID.nameUUIDFromBytes(("hwpush|" + context.getPackageName()).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        Intent intent = new Intent(PushEventReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("device_token", token.getBytes(Charset.forName("UTF-8")));
        context.sendBroadcast(intent);
    }
}
