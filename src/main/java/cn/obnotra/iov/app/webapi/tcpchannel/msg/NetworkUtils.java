/*
 * Maps Android connectivity state to the small integer codes the channel reports. getNetworkType
 * reads the active NetworkInfo and, for mobile links, its subtype. getWifiSignalStrengthLevel
 * calls it first and queries WifiManager only on WiFi. Both catch every Throwable and fall back to
 * 0.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state as the messenger channel reports it: type 0 none, 1 wifi, 2 2G, 3 3G, 4 4G,
 * 5 other mobile; WiFi level 0-4 (0 when not on WiFi).
 */
final class NetworkUtils {

    static final int TYPE_NONE = 0;
    static final int TYPE_WIFI = 1;
    static final int TYPE_2G = 2;
    static final int TYPE_3G = 3;
    static final int TYPE_4G = 4;
    static final int TYPE_MOBILE_OTHER = 5;

    private NetworkUtils() {
    }

    static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing ConnectivityManager, no active network, or one not yet connected all give
            // TYPE_NONE.
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            // Any connected type that is neither WiFi nor mobile also ends here as 5.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE_OTHER;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return TYPE_4G;
                // Subtypes not listed, including unknown ones, fall to 5; for example, a connected
                // mobile link reporting NETWORK_TYPE_LTE gives 4, while GPRS gives 2.
                default:
                    return TYPE_MOBILE_OTHER;
            }
        } catch (Throwable e) {
            // Errors such as a SecurityException from a missing permission are logged and reported
            // as no network.
            e.printStackTrace();
            return TYPE_NONE;
        }
    }

    static int getWifiSignalStrengthLevel(Context context) {
        if (getNetworkType(context) != TYPE_WIFI) {
            return 0;
        }
        try {
            // Fetched through the application context, whatever Context the caller passed.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // With 5 levels the result is 0 to 4, so 0 here can mean either no WiFi or the weakest
            // signal.
            return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }
}
