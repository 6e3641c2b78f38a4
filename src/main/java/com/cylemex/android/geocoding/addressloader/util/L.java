/*
 * Logs under one tag. d and w call String.format only when args are given, so a message containing
 * % passes through unchanged without them. e uses the throwable's string as the message and also
 * passes the throwable.
 */
package com.cylemex.android.geocoding.addressloader.util;

import cn.obnotra.iov.app.util.Log;

/**
 * 地址加载的日志，消息可带 String.format 参数
 */
public final class L {
    private static final String TAG = "AddressLoader";

    private L() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
