// Stand-in for the Baidu map SDK's BaiduMapNavigation: hands driving navigation to the Baidu Map app or web page.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;

/** Opens the Baidu Map app, or, when it is not installed and web navigation is allowed, Baidu's web navigation page. */
public class BaiduMapNavigation {
    private static boolean sSupportWebNavi;

    public static void setSupportWebNavi(boolean support) {
        sSupportWebNavi = support;
    }

    public static boolean openBaiduMapNavi(LatLng start, LatLng end, Context context) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("start or end point is null");
        }
        String route = "origin=" + start.latitude + "," + start.longitude + "&destination=" + end.latitude + "," + end.longitude;
        if (OpenClientUtil.openUri(context, "baidumap://map/direction?" + route + "&mode=driving")) {
            return true;
        }
        if (!sSupportWebNavi) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?" + route
                + "&mode=driving&output=html&coord_type=bd09ll&src=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
