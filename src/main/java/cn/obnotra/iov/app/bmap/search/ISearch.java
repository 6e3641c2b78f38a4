/*
 * Contract for the map search wrapper, with one request method per kind of search. Each request is
 * answered asynchronously through a listener interface declared here, and results come only
 * through those listeners, never as return values.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;

import java.util.List;

/**
 * 地图检索：地理编码、逆地理编码、兴趣点、联想词和驾车路线。
 * 请求方法返回 false 表示请求没有发出，此时不会有回调。
 */
public interface ISearch {

    boolean requestReverseGeocode(ReverseGeoCodeOption option);

    boolean requestGeocode(GeoCodeOption option);

    boolean requestSuggestion(SuggestionOption option);

    /**
     * The nearby, in-city and bound place searches all answer through OnPoiSearchListener, so the
     * callback alone does not tell which request produced the list.
     */
    boolean requestNearbyPoi(PoiNearbyOption option);

    boolean requestInCityPoi(PoiCityOption option);

    boolean requestBoundByPoi(PoiBoundOption option);

    boolean requestRoutePlan(DrivingRoutePlanOption option);

    /**
     * Releases the search objects. In PeldenoSearch it also clears every listener, so a listener
     * must be set again before later requests succeed.
     */
    void destroy();

    /** 逆地理编码回调，失败时 result 为 null */
    interface OnReverseGeocodeListener {
        void onReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

    /** 地理编码回调，失败时 result 为 null */
    interface OnGeocodeListener {
        void onGeoCodeResult(GeoCodeResult result);
    }

    /** 兴趣点检索回调，没有结果时为空列表 */
    interface OnPoiSearchListener {
        void onPoiSearch(List<PoiResult> pois);
    }

    /** 联想词检索回调，没有结果时为空列表 */
    interface OnSuggestionSearchListener {
        void onSuggestionSearch(List<SuggestionResult> result);
    }

    /** 路线规划回调，失败时 result 为 null */
    interface OnRoutePlanSearchListener {
        void onRoutePlanSearch(RoutePlanLine result);
    }
}
