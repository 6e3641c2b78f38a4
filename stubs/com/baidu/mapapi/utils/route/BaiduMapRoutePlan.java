// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: opens a walking route in the Baidu Map app when it is installed.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
        if (para == null || para.start == null || para.end == null) {
            throw new IllegalArgumentException("start or end point is null");
        }
        return OpenClientUtil.openUri(context, "baidumap://map/direction?origin=" + para.start.latitude + ","
                + para.start.longitude + "&destination=" + para.end.latitude + "," + para.end.longitude + "&mode=walking");
    }
}
