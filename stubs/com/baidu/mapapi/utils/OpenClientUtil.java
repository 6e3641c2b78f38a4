// Stand-in for the Baidu map SDK's OpenClientUtil: reads the installed Baidu Map app's version from the package manager.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    /** "8.1.0" gives 810; 0 when the app is not installed. */
    public static int getBaiduMapVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0).versionName;
            String[] parts = name.split("\\.");
            int version = 0;
            for (int i = 0; i < 3; i++) {
                version = version * 10 + (i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9]", "")) : 0);
            }
            return version;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens the given baidumap:// address in the Baidu Map app; false when it is not installed. */
    public static boolean openUri(Context context, String uri) {
        if (getBaiduMapVersion(context) == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
