// Stand-in for Xiaomi push's MiPushClient: registration answers with a regId derived from the app id, key and
// package, aliases are recorded; each result goes to the app's PushMessageReceiver as a broadcast, and so does a
// message push() hands on.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static String sRegId;
    private static final Set<String> sAliases = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            sendResult(context, COMMAND_REGISTER, 70000001L, "appId or appKey is empty", null);
            return;
        }
        String seed = appId + "|" + appKey + "|" + context.getPackageName();
        // The regId is made locally rather than assigned by the Xiaomi server, so the same app id,
        // key and package always give the same value.
        sRegId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
        sendResult(context, COMMAND_REGISTER, ErrorCode.SUCCESS, null, sRegId);
    }

    public static String getRegId(Context context) {
        return sRegId;
    }

    public static void setAlias(Context context, String alias, String category) {
        if (sRegId == null || TextUtils.isEmpty(alias)) {
            sendResult(context, COMMAND_SET_ALIAS, 70000001L, sRegId == null ? "not registered" : "alias is empty", alias);
            return;
        }
        sAliases.add(alias);
        sendResult(context, COMMAND_SET_ALIAS, ErrorCode.SUCCESS, null, alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new java.util.ArrayList<>(sAliases);
    }

    /** A message arrives: a pass-through one, or a notification the SDK showed itself. */
    public static void push(Context context, String content, boolean passThrough) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.setPassThrough(passThrough ? 1 : 0);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra(PushMessageReceiver.KEY_MESSAGE, message));
    }

    private static void sendResult(Context context, String command, long code, String reason, String argument) {
        List<String> args = argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage(command, code, reason, args));
        context.sendBroadcast(intent);
    }
}
