// Stand-in for Huawei push's PushManager: requestToken answers with a token derived from the package, sent as the
// registration broadcast to the app's PushEventReceiver; no push server is reached. push() hands a pass-through
// message to it.
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    /** A pass-through message (its bytes) arrives, as the receive broadcast. */
    public static void push(Context context, byte[] msg) {
        Intent intent = new Intent(PushEventReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("msg_data", msg));
    }

    public static void requestToken(Context context) {
        String token = UUID.nameUUIDFromBytes(("hwpush|" + context.getPackageName()).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        Intent intent = new Intent(PushEventReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("device_token", token.getBytes(Charset.forName("UTF-8")));
        context.sendBroadcast(intent);
    }
}
