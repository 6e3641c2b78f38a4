/*
 * Static helpers that hash a password string, read the host from a URL, sort the device into one
 * of three numeric types by brand and an installed service package, and test whether any activity
 * can handle a view URI. getOsType and getXmServiceFlag check the same package against the same
 * minimum versionCode of 105, and getDeviceInfo stores the flag from getXmServiceFlag in a new
 * DeviceInfo.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.obnotra.iov.app.bean.DeviceInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

public final class AppUtils {

    /**
     * Null input gives "" rather than a hash. Otherwise the UTF-8 bytes are MD5-hashed into 32
     * lowercase hex characters, so the same password always yields the same string.
     */
    public static String encryptPassword(String originalPassword) {
        if (null != originalPassword) {
            byte[] passwordBytes = StringUtils.getBytesUtf8(originalPassword);
            return DigestUtils.md5Hex(passwordBytes).toLowerCase();
        }
        return "";
    }

    public static String getTopDomain(String url) {
        String topDomain = "";
        try {
            URL u = new URL(url);
            topDomain = u.getHost().toLowerCase();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return topDomain;
    }

    private static final int OS_TYPE_DEFAULT = 1;
    private static final int OS_TYPE_XM = 2;
    private static final int OS_TYPE_HW = 3;

    /**
     * Build.BRAND is lowercased before comparison. For the first brand literal, the type becomes 2
     * only when the service package reports versionCode 105 or higher. The other two brand
     * literals give 3 with no package check, and every other brand gives 1.
     */
    public static int getOsType(Context context) {
        int osType = OS_TYPE_DEFAULT;
        PackageManager pm = context.getPackageManager();
        try {
            String brand = Build.BRAND.toLowerCase();
            if (TextUtils.equals("xiaomi", brand)) {
                int xmServiceVersionCode = 105;
                // A missing package throws NameNotFoundException, which is caught, so the type
                // stays at the default 1.
                PackageInfo pi = pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                if (null != pi && pi.versionCode >= xmServiceVersionCode) {
                    osType = OS_TYPE_XM;
                }
            } else if (TextUtils.equals("huawei", brand) || TextUtils.equals("honor", brand)) {
                osType = OS_TYPE_HW;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return osType;
    }

    /**
     * Returns 1 when the package is installed at versionCode 105 or higher. It returns 0 when the
     * package is older or not installed.
     */
    public static int getXmServiceFlag(Context context) {
        int xmServiceFlag = 0;
        int xmServiceVersionCode = 105;
        PackageManager localPackageManager = context.getPackageManager();
        try {
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo("com.xiaomi.xmsf",
                    PackageManager.GET_SERVICES);
            if (null != localPackageInfo && localPackageInfo.versionCode >= xmServiceVersionCode) {
                xmServiceFlag = 1;
            } else {
                xmServiceFlag = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return xmServiceFlag;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.hasXmService = getXmServiceFlag(context);
        return deviceInfo;
    }

    public static boolean isIntentExisting(Context context, String uri) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // MATCH_DEFAULT_ONLY counts only activities whose filters include the default category.
        // The result is true as soon as one ACTION_VIEW handler for the parsed uri is found.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }
}
