// Stand-in for the Baidu search service's data: the places the stand-in searches answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Places in BD-09 coordinates for geocoding, reverse geocoding, POI and suggestion searches. Tests may add to or replace PLACES. */
public class PlaceTable {
    public static final List<PoiInfo> PLACES = new ArrayList<>(Arrays.asList(
            new PoiInfo("天安门广场", "北京市", "北京市", "东城区", "东长安街", "1号", "天安门", 39.915119, 116.403963, "景点"),
            new PoiInfo("中国石化加油站(东单站)", "北京市", "北京市", "东城区", "东单北大街", "42号", "东单", 39.910980, 116.421760, "加油站"),
            new PoiInfo("王府井百货停车场", "北京市", "北京市", "东城区", "王府井大街", "255号", "王府井", 39.921180, 116.417630, "停车场"),
            new PoiInfo("全聚德(前门店)", "北京市", "北京市", "东城区", "前门大街", "30号", "前门", 39.905160, 116.404320, "美食,餐厅"),
            new PoiInfo("北京饭店", "北京市", "北京市", "东城区", "东长安街", "33号", "王府井", 39.914520, 116.417050, "酒店,宾馆"),
            new PoiInfo("中国银行(王府井支行)", "北京市", "北京市", "东城区", "王府井大街", "200号", "王府井", 39.916050, 116.411530, "银行,ATM"),
            new PoiInfo("中关村广场", "北京市", "北京市", "海淀区", "中关村大街", "27号", "中关村", 39.989620, 116.316330, "商场"),
            new PoiInfo("外滩", "上海市", "上海市", "黄浦区", "中山东一路", "1号", "外滩", 31.245060, 121.497160, "景点"),
            new PoiInfo("中国石油加油站(世纪大道站)", "上海市", "上海市", "浦东新区", "世纪大道", "100号", "陆家嘴", 31.240970, 121.514720, "加油站"),
            new PoiInfo("广州塔", "广东省", "广州市", "海珠区", "阅江西路", "222号", "赤岗", 23.112220, 113.331080, "景点"),
            new PoiInfo("深圳市民中心", "广东省", "深圳市", "福田区", "福中三路", "1号", "福田中心区", 22.549030, 114.066110, "景点"),
            new PoiInfo("西湖风景区", "浙江省", "杭州市", "西湖区", "龙井路", "1号", "西湖", 30.253080, 120.155150, "景点")));

    /** Places matching the keyword in the city (blank city: anywhere), in table order. */
    public static List<PoiInfo> search(String keyword, String city) {
        List<PoiInfo> out = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            if (p.matches(keyword) && p.inCity(city)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Places matching the keyword (null: any) within radius metres of the centre, nearest first. */
    public static List<PoiInfo> nearby(String keyword, LatLng centre, int radius) {
        List<PoiInfo> out = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            if ((keyword == null || p.matches(keyword)) && DistanceUtil.getDistance(centre, p.location) <= radius) {
                out.add(p);
            }
        }
        sortByDistance(out, centre);
        return out;
    }

    public static void sortByDistance(List<PoiInfo> list, final LatLng centre) {
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
            }
        });
    }

    /** The place nearest to the point, or null when none lies within maxMetres. */
    public static PoiInfo nearest(LatLng point, int maxMetres) {
        List<PoiInfo> near = nearby(null, point, maxMetres);
        return near.isEmpty() ? null : near.get(0);
    }
}
