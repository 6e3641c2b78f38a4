/*
 * Starts route guidance between two points in Baidu coordinates. It checks both points first and
 * shows a failure toast if a point is rejected or if openBaiduMapNavi returns false.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;

/**
 * 百度导航：用百度地图 App 导航，未安装时打开百度网页导航。坐标为百度坐标。
 */
public class PeldenoMapNavigation {

    /**
     * 初始化导航：未安装百度地图 App 时允许使用网页导航
     */
    public static void iniMapEngine(Activity activity) {
        BaiduMapNavigation.setSupportWebNavi(true);
    }

    /**
     * 从 from 导航到 to；任一点无效（纬度或经度不大于 1）时提示失败
     */
    public static void startBaiduNavi(Activity activity, PeldenoMapLatLng from, PeldenoMapLatLng to) {
        // A point is rejected when either coordinate is below 1, so a point at (0, 0), or one with
        // a negative coordinate, never reaches the navigation call.
        if (from == null || to == null || from.lat < 1 || from.lng < 1 || to.lat < 1 || to.lng < 1) {
            ToastUtils.showFailure(activity, activity.getString(R.string.bmap_navi_point_invalid));
            return;
        }
        if (!BaiduMapNavigation.openBaiduMapNavi(new LatLng(from.lat, from.lng), new LatLng(to.lat, to.lng), activity)) {
            ToastUtils.showFailure(activity, activity.getString(R.string.bmap_navi_no_baidu_map));
        }
    }
}
