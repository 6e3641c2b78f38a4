/*
 * Static helpers that connect the app's own PeldenoMapLatLng and PeldenoMapMarker models to the
 * Baidu map SDK. Each method copies lat/lng into SDK LatLng objects, calls the SDK (route launch,
 * distance, coordinate conversion, marker and circle options) and maps the outcome back to app
 * types, to null, or to a -1 sentinel. The range helpers work together: getCarDynamicMapRange
 * first calls getMapRange for the bounding box of all points, then uses the private mirror helper
 * getLatLng to build a box centred on the car. No state is kept between calls. The context-based
 * distance helper reads the last stored location through SharedPreferencesUtils.
 */
package cn.obnotra.iov.app.bmap.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 地图 工具类
 */
public class PeldenoMapUtils {




    /**
     * 打开百度地图步行轨迹
     *
     * @param context 上下文
     * @return true 成功 false 失败
     */
    public static boolean openBaiduMapWalkingRoute(Context context, PeldenoMapLatLng startPoint, PeldenoMapLatLng endPoint) {
        // The route points are built before the try block, so a null start or end point throws
        // instead of returning false.
        RouteParaOption para = new RouteParaOption()
                .startPoint(new LatLng(startPoint.lat, startPoint.lng))
                .endPoint(new LatLng(endPoint.lat, endPoint.lng));
        boolean isSuccess;
        // Any exception from the SDK launch is caught and reported as false, so callers only ever
        // see a boolean.
        try {
            isSuccess = BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 是否支持打开百度地图
     *
     * @param context 上下文
     * @return true 支持 false 不支持
     */
    public static boolean isSupportOpenBaiduMap(Context context) {
        // 判断安装的百度地图APP版本是否支持
        int version = getBaiduMapVersion(context);
        // Only versions numbered 810 or higher count as supported: 809 gives false, 810 gives
        // true, and 0 fails both tests.
        return version != 0 && version >= 810;
    }

    /**
     * Returns whatever version number OpenClientUtil reports; isSupportOpenBaiduMap compares it
     * against 810.
     */
    public static int getBaiduMapVersion(Context context) {
        return OpenClientUtil.getBaiduMapVersion(context);
    }

    /**
     *
     * 根据某一点的经纬度，算出其所在方形区域的另一个点经纬度（两点包成的矩形）
     *
     * @param latLng1 method 用于算出另一个点得点对象
     * @return
     */
    private static PeldenoMapLatLng getLatLng(PeldenoMapLatLng point, PeldenoMapLatLng latLng1) {
        // If either point is missing the result is null, and getCarDynamicMapRange would then
        // store that null as its second corner.
        if (point == null || latLng1 == null) {
            return null;
        }

        // Mirrors latLng1 through point so that point becomes the midpoint of the two corners:
        // point (5,5) and latLng1 (8,9) give (2,1).
        return new PeldenoMapLatLng(2 * point.lat - latLng1.lat, 2 * point.lng - latLng1.lng);
    }

    /**
     * 计算出地图范围canton(相对车位置)
     *
     * @param peldenoMapLatLngList 经纬度list   包含汽车当前位置和误差圈或者带有中心点（经纬度Double造字精确到小数点后6位）
     * @return canton 地图范围 包含最小和最大经纬度
     */
    public static MapRange getCarDynamicMapRange(List<PeldenoMapLatLng> peldenoMapLatLngList) {
        // There are three outcomes: null for a null or empty list, a range with only centerLatLng
        // set for a single point, and otherwise a box whose centre is the car.
        MapRange canton = new MapRange();
        if (peldenoMapLatLngList == null || peldenoMapLatLngList.size() < 1) {
            canton = null;
        } else if (peldenoMapLatLngList.size() == 1) {
            canton.centerLatLng = peldenoMapLatLngList.get(0);
        } else {
            // The bounding box of every point, the car included, supplies the candidate corners
            // and the quadrant divider.
            MapRange baseMapRange = getMapRange(peldenoMapLatLngList);
            PeldenoMapLatLng latLngNE = baseMapRange.northeastLatLng;
            PeldenoMapLatLng latLngSW = baseMapRange.southwestLatLng;
            PeldenoMapLatLng centerLatLng = baseMapRange.centerLatLng;
            /*取出车位置 最后一个位置*/
            PeldenoMapLatLng latLngCar = peldenoMapLatLngList.get(peldenoMapLatLngList.size() - 1);
            /*判断车的位置在地图范围的那个象限 中心点作分界线*/
            if (latLngCar.lat < centerLatLng.lat) {
                if (latLngCar.lng <= centerLatLng.lng) {
                    canton.northeastLatLng = latLngNE;
                } else {
                    canton.northeastLatLng = new PeldenoMapLatLng(latLngNE.lat,latLngSW.lng);
                }
            } else {
                if (latLngCar.lng <= centerLatLng.lng) {
                    canton.northeastLatLng = new PeldenoMapLatLng(latLngSW.lat,latLngNE.lng);
                } else {
                    canton.northeastLatLng = latLngSW;
                }
            }
            // The second corner is the mirror of the chosen one through the car, which makes the
            // car the centre. For example, points (0,0) and then car (10,10) give centre (5,5);
            // the car lies north-east, so the chosen corner is (0,0) and its mirror is (20,20).
            canton.southwestLatLng = getLatLng(latLngCar, canton.northeastLatLng);
            canton.centerLatLng = latLngCar;
        }
        return canton;
    }

    /**
     * 计算出地图范围canton 最大和最小值的经纬度对象
     *
     * @param latLngList 样式如：[10,11] ,[-10,9]   lat,长度    lng,宽度v
     *
     * @return 地图范围 包含最小和最大经纬度
     */
    public static MapRange getMapRange(List<PeldenoMapLatLng> latLngList) {
        // Null for a null or empty list; a single point sets only the centre and leaves both
        // corners null.
        MapRange canton = new MapRange();
        if (latLngList == null || latLngList.size() < 1) {
            canton = null;
        } else if (latLngList.size() == 1) {
            canton.centerLatLng = latLngList.get(0);
        } else {
            // The sentinels start inverted so that the first non-null point replaces all four.
            // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double,
            // not the most negative.
            double minLat = Double.MAX_VALUE;
            double maxLat = -Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;

            for (int i = 0; i < latLngList.size(); i++) {
                PeldenoMapLatLng latLngItem = latLngList.get(i);
                // Null entries are skipped and do not affect the box.
                if (latLngItem != null) {
                    double lat = latLngItem.lat;
                    double lng = latLngItem.lng;
                    if (lat > maxLat) {
                        maxLat = lat;
                    }
                    if (lat < minLat) {
                        minLat = lat;
                    }
                    if (lng > maxLng) {
                        maxLng = lng;
                    }
                    if (lng < minLng) {
                        minLng = lng;
                    }
                }
            }
            canton.northeastLatLng = new PeldenoMapLatLng(maxLat, maxLng);
            canton.southwestLatLng = new PeldenoMapLatLng(minLat, minLng);
            // The centre is the midpoint of each span: a lat range of 2..10 and a lng range of
            // -4..6 give centre (6, 1).
            canton.centerLatLng = new PeldenoMapLatLng(minLat + ((maxLat - minLat) / 2), minLng + ((maxLng - minLng) / 2));
        }
        return canton;

    }

    /**
     * 在多个infowindow中 只有单个相应被显示 原来没有被显示的（那个）
     *
     * @param peldenoMapMarkerList
     * @param markerSrc
     */
    public static void resetMarkerInfoWindowShowState(List<PeldenoMapMarker> peldenoMapMarkerList, PeldenoMapMarker markerSrc) {
        // Nothing happens for a null or empty list or a null source marker.
        if (peldenoMapMarkerList == null || peldenoMapMarkerList.size() <= 0 || markerSrc == null)
            return;
        for (PeldenoMapMarker peldenoMapMarker : peldenoMapMarkerList) {
            if (peldenoMapMarker == null) continue;
            // The comparison is by reference, so only the exact markerSrc instance is left alone.
            // Every other non-null marker is marked as not showing its info window, and
            // markerSrc's own flag is not touched.
            if (markerSrc != peldenoMapMarker) {
                peldenoMapMarker.setHasInfoWindowShowed(false);
            }
        }
    }

    /**
     * 获取两点间距离(参数为当前位置自己的经纬度)
     * <p>
     * <p>
     * 注：gj 普通地图点 可以使用2点算两点间的距离方法 getDistance(PeldenoMapLatLng point1, PeldenoMapLatLng point2)
     * <p>
     * 注2：如果要获取自己的当前位置 使用 SharedPreferencesUtils.getLocationData
     *
     * @param context
     * @param selectedLat
     * @param selectedLng
     * @return
     */
    public static double getDistance(Context context, double selectedLat, double selectedLng) {
        // -1 is returned when no location has been stored, so callers can tell it apart from a
        // computed distance.
        double distance = -1;
        // The user's own position comes from the saved location data rather than a live fix.
        GeoCodingAddressDO myGaddo = SharedPreferencesUtils.getLocationData(context);
        if (myGaddo != null) {
            PeldenoMapLatLng myLatLngMap = new PeldenoMapLatLng(myGaddo.lat, myGaddo.lng);
            PeldenoMapLatLng selectedLatLngMap = new PeldenoMapLatLng(selectedLat, selectedLng);
            distance = getDistance(myLatLngMap, selectedLatLngMap);
        }

        return distance;
    }

    /**
     * 计算两点之间的距离
     *
     * @param point1
     * @param point2
     * @return
     */
    public static double getDistance(PeldenoMapLatLng point1, PeldenoMapLatLng point2) {
        // The same -1 sentinel is returned when either point is null; otherwise DistanceUtil's
        // result is returned unchanged.
        double distance = -1;
        if (point1 != null && point2 != null) {
            LatLng latLng1 = new LatLng(point1.lat, point1.lng);
            LatLng latLng2 = new LatLng(point2.lat, point2.lng);
            distance = DistanceUtil.getDistance(latLng1, latLng2);
        }
        return distance;
    }

    /**
     * 将Wgs84坐标系的坐标  转换成     百度地图的坐标系坐标（BD-09LL)
     *
     * @param latLngMap
     * @return
     */
    public static PeldenoMapLatLng coordinateFromWgs84ToBaidu(PeldenoMapLatLng latLngMap) {
        // The argument object itself is overwritten with the converted coordinates and returned,
        // so the caller's object now holds BD-09LL values; null in gives null out.
        PeldenoMapLatLng selectedLatLngMap = null;
        if (latLngMap != null) {
            selectedLatLngMap = latLngMap;
            LatLng pointOld = new LatLng(latLngMap.lat, latLngMap.lng);
            CoordinateConverter converter = new CoordinateConverter();
            // GPS is the SDK's source type for WGS84 input.
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(pointOld);
            LatLng pointNew = converter.convert();
            selectedLatLngMap.lat = pointNew.latitude;
            selectedLatLngMap.lng = pointNew.longitude;
        }
        return selectedLatLngMap;
    }

    /**
     * 将其它的坐标  转换成     百度地图的坐标系坐标（BD-09LL)
     *
     * @param latLngMap
     * @return
     */
    public static PeldenoMapLatLng coordinateOtherToBaidu(PeldenoMapLatLng latLngMap) {
        // Same in-place conversion as the WGS84 helper, but with COMMON as the source type; the
        // passed object is returned holding the converted values.
        PeldenoMapLatLng selectedLatLngMap = null;
        if (latLngMap != null) {
            selectedLatLngMap = latLngMap;
            LatLng pointOld = new LatLng(latLngMap.lat, latLngMap.lng);
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(pointOld);
            LatLng pointNew = converter.convert();
            selectedLatLngMap.lat = pointNew.latitude;
            selectedLatLngMap.lng = pointNew.longitude;
        }
        return selectedLatLngMap;
    }

    /**
     * 使用缩放的方式把图片文件转换成百度地图marker需要的图标
     *
     * @param mContext
     * @param bitFileName
     * @return
     */
    public static BitmapDescriptor getBitmapFromAsset(Context mContext, String bitFileName) {
        // Any failure, such as a missing asset or an image that decodes to null, lands in the
        // catch and yields null.
        BitmapDescriptor result;
        InputStream assetStream = null;
        try {
            AssetManager mAssetManager = mContext.getAssets();
            assetStream = mAssetManager.open(bitFileName);
            Bitmap bits = BitmapFactory.decodeStream(assetStream);
            Matrix m = new Matrix();
            // Both sides are scaled by 0.75, so a 100x80 image becomes a 75x60 icon.
            m.postScale((float) 0.75, (float) 0.75); //长和宽放大缩小的比例
            Bitmap scaledBits = Bitmap.createBitmap(bits, 0, 0, bits.getWidth(),
                    bits.getHeight(), m, true);
            result = BitmapDescriptorFactory.fromBitmap(scaledBits);
            // Both bitmaps are recycled only after the descriptor has been created from the scaled
            // one.
            bits.recycle();
            if (scaledBits != null) {
                scaledBits.recycle();
            }
        } catch (Exception e) {
            result = null;
        } finally {
            // The stream is closed on every path, and an error while closing is ignored so it
            // cannot replace the result.
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /* 根据地图标记点构建MarkerOptions，无法生成图标时返回null*/
    public static MarkerOptions buildMarkerOptions(@NonNull PeldenoMapMarker peldenoMapMarker) {
        // Stays null when the marker has no position, and the method then returns null without
        // building an icon.
        MarkerOptions markerOptions = null;
        BitmapDescriptor bitmapDescriptor;
        if (peldenoMapMarker.getLatLng() != null) {
            LatLng latLng = new LatLng(peldenoMapMarker.getLatLng().lat, peldenoMapMarker.getLatLng().lng);
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .zIndex(peldenoMapMarker.getZIndex())
                    .title(peldenoMapMarker.getTitle())//基MarkerTitle
                    .extraInfo(peldenoMapMarker.getExtraInfo())//基额外的信息（传入对象）
                    .rotate(peldenoMapMarker.getRotate())
                    .anchor(peldenoMapMarker.getAnchorX(), peldenoMapMarker.getAnchorY())
                    .flat(peldenoMapMarker.isFlat())
                    .perspective(peldenoMapMarker.isPerspective());
            // The icon source is chosen in this order: an explicit bitmap, then a view, then the
            // resource id.
            if (peldenoMapMarker.getMarkerBitmap() != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(peldenoMapMarker.getMarkerBitmap());
            } else if (peldenoMapMarker.getMarkerView() != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromView(peldenoMapMarker.getMarkerView());
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(peldenoMapMarker.getMarkerSrcId());
            }
            // A null descriptor discards the options built so far, so callers get null rather than
            // a marker without an icon.
            if (bitmapDescriptor != null) {
                markerOptions = markerOptions.icon(bitmapDescriptor);
            } else {
                markerOptions = null;
            }
        }
        return markerOptions;
    }

    /**
     * 地图圆形标示
     *
     * @param peldenoMapLatLng 经纬度对象（请传造字后经纬度，即KartorMapLatLng对象）
     * @param radius          圆点范围半径 单位（米）
     * @return
     */
    public static CircleOptions buildCircleOptions(@NonNull PeldenoMapLatLng peldenoMapLatLng, int radius) {
        // Null input returns null; otherwise the result is a filled circle with no stroke and the
        // given radius, centred on the point.
        CircleOptions circleOptions = null;
        if (peldenoMapLatLng != null) {
            LatLng latLng = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);
            circleOptions = new CircleOptions()
                    .fillColor(0x33FFAE00)
                    .center(latLng)
                    .stroke(null).radius(radius);
        }
        return circleOptions;
    }
}
