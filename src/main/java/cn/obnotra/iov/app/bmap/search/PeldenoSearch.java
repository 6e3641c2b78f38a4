/*
 * Adapts the Baidu search SDK to ISearch, turning app options into SDK options and SDK results
 * into app models. Each SDK search object is created lazily by its listener setter. Its one SDK
 * callback reads the current listener field when a result arrives, so replacing a listener
 * redirects pending results. Geocode and reverse geocode share one GeoCoder, and the three place
 * searches share one PoiSearch and one listener. A request returns false without calling the SDK
 * when its object, listener, option or required coordinate is missing.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiBoundOption;
import cn.obnotra.iov.app.bmap.model.PoiCityOption;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度检索的封装。每种检索在设置监听后才可请求；回调在主线程。坐标均为百度坐标（BD-09）。
 */
public class PeldenoSearch implements ISearch {

    /**
     * Null until the matching setter runs, and null again after destroy; every request method
     * checks its object first.
     */
    private GeoCoder mGeoCoder;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Read when each SDK result arrives, not when the request is made. A null listener makes the
     * SDK callback drop the result.
     */
    private OnReverseGeocodeListener mReverseGeocodeListener;
    private OnGeocodeListener mGeocodeListener;
    private OnPoiSearchListener mPoiSearchListener;
    private OnSuggestionSearchListener mSuggestionSearchListener;
    private OnRoutePlanSearchListener mRoutePlanSearchListener;

    /**
     * Setting either geocode listener creates the shared GeoCoder, but requestReverseGeocode still
     * needs this particular listener to be non-null.
     */
    public void setOnReverseGeocodeListener(OnReverseGeocodeListener listener) {
        mReverseGeocodeListener = listener;
        initGeoCoder();
    }

    public void setOnGeocodeListener(OnGeocodeListener listener) {
        mGeocodeListener = listener;
        initGeoCoder();
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mPoiSearchListener = listener;
        // Only the first call creates the SDK object and its callback. Later calls just swap the
        // listener, and passing null keeps the SDK object while requests return false.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new PoiSearch.OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiSearch.PoiResult result) {
                    // Checked again here because the listener may have been cleared, for example
                    // by destroy, after the request was sent.
                    if (mPoiSearchListener == null) {
                        return;
                    }
                    List<PoiResult> pois = new ArrayList<>();
                    // Any error or a null result gives an empty list rather than null, so the
                    // listener always receives a list.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        for (com.baidu.mapapi.search.core.PoiInfo p : result.getAllPoi()) {
                            // Locations are copied as plain latitude and longitude, with no
                            // coordinate conversion.
                            pois.add(new PoiResult(p.name, p.address, p.city, toLatLng(p.location)));
                        }
                    }
                    mPoiSearchListener.onPoiSearch(pois);
                }
            });
        }
    }

    public void setOnSuggestionSearchListener(OnSuggestionSearchListener listener) {
        mSuggestionSearchListener = listener;
        if (mSuggestionSearch == null) {
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(new SuggestionSearch.OnGetSuggestionResultListener() {
                @Override
                public void onGetSuggestionResult(SuggestionSearch.SuggestionResult result) {
                    if (mSuggestionSearchListener == null) {
                        return;
                    }
                    List<SuggestionResult> list = new ArrayList<>();
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        for (SuggestionSearch.SuggestionInfo info : result.getAllSuggestions()) {
                            SuggestionResult item = new SuggestionResult();
                            item.setKey(info.key);
                            item.setCity(info.city);
                            item.setDistrict(info.district);
                            // A suggestion without a point keeps location null instead of being
                            // passed to toLatLng.
                            item.setLocation(info.pt == null ? null : toLatLng(info.pt));
                            list.add(item);
                        }
                    }
                    mSuggestionSearchListener.onSuggestionSearch(list);
                }
            });
        }
    }

    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mRoutePlanSearchListener = listener;
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
            mRoutePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanSearch.OnGetRoutePlanResultListener() {
                @Override
                public void onGetDrivingRouteResult(RoutePlanSearch.DrivingRouteResult result) {
                    if (mRoutePlanSearchListener == null) {
                        return;
                    }
                    RoutePlanLine line = null;
                    // Only the first route line is reported. An error, a null result or an empty
                    // route list gives null.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && !result.getRouteLines().isEmpty()) {
                        RoutePlanSearch.DrivingRouteLine first = result.getRouteLines().get(0);
                        // Duration and distance go straight into RoutePlanLine, whose fields are
                        // documented as seconds and metres.
                        line = new RoutePlanLine(first.getDuration(), first.getDistance());
                    }
                    mRoutePlanSearchListener.onRoutePlanSearch(line);
                }
            });
        }
    }

    /**
     * Shared by both geocode setters. The one SDK listener below handles forward and reverse
     * results, and each is guarded by its own app listener.
     */
    private void initGeoCoder() {
        if (mGeoCoder != null) {
            return;
        }
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new GeoCoder.OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCoder.GeoCodeResult result) {
                if (mGeocodeListener == null) {
                    return;
                }
                // Failure is reported as a null result, so the caller hears back even when the
                // search fails.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    mGeocodeListener.onGeoCodeResult(null);
                } else {
                    mGeocodeListener.onGeoCodeResult(new GeoCodeResult(toLatLng(result.getLocation()), result.getAddress()));
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(GeoCoder.ReverseGeoCodeResult result) {
                if (mReverseGeocodeListener == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    mReverseGeocodeListener.onReverseGeoCodeResult(null);
                    return;
                }
                // Nearby places are collected into a new list that stays empty when the SDK
                // returns none, so the ReverseGeoCodeResult built here never carries a null list.
                List<PoiInfo> poiList = new ArrayList<>();
                if (result.getPoiList() != null) {
                    for (com.baidu.mapapi.search.core.PoiInfo p : result.getPoiList()) {
                        poiList.add(new PoiInfo(p.name, p.address, p.city, toLatLng(p.location)));
                    }
                }
                // Province through street number come from the address detail, while the formatted
                // address and business circle come from the result itself.
                com.baidu.mapapi.search.core.PoiInfo detail = result.getAddressDetail();
                mReverseGeocodeListener.onReverseGeoCodeResult(new ReverseGeoCodeResult(toLatLng(result.getLocation()),
                        result.getAddress(), detail.province, detail.city, detail.district, detail.street,
                        detail.streetNumber, result.getBusinessCircle(), poiList));
            }
        });
    }

    /**
     * The factory helpers below only fill option objects. getPoiNearbyOption leaves the radius and
     * page size at their defaults of 2000 m and 10.
     */
    public ReverseGeoCodeOption getReverseGeoCodeOption(PeldenoMapLatLng latLng) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(latLng);
        return option;
    }

    public SuggestionOption getSuggestionOption(String keyword, String city, PeldenoMapLatLng location) {
        SuggestionOption option = new SuggestionOption();
        option.setKeyword(keyword);
        option.setCity(city);
        option.setLocation(location);
        return option;
    }

    public PoiNearbyOption getPoiNearbyOption(String keyword, PeldenoMapLatLng location) {
        PoiNearbyOption option = new PoiNearbyOption();
        option.setKeyword(keyword);
        option.setLocation(location);
        return option;
    }

    public PoiCityOption getPoiCityOption(String keyword, String city) {
        return new PoiCityOption(keyword, city);
    }

    public PoiBoundOption getPoiBoundOption(String keyword, PeldenoMapLatLng northeast, PeldenoMapLatLng southwest) {
        return new PoiBoundOption(keyword, northeast, southwest);
    }

    @Override
    public boolean requestReverseGeocode(ReverseGeoCodeOption option) {
        // Example: with only the geocode listener set, the GeoCoder exists, but this returns false
        // because the reverse listener is null.
        if (mGeoCoder == null || mReverseGeocodeListener == null || option == null || option.getLatLng() == null) {
            return false;
        }
        return mGeoCoder.reverseGeoCode(new GeoCoder.ReverseGeoCodeOption().location(toLatLng(option.getLatLng())));
    }

    @Override
    public boolean requestGeocode(GeoCodeOption option) {
        if (mGeoCoder == null || mGeocodeListener == null || option == null || option.getAddress() == null) {
            return false;
        }
        // The city may be null and is passed to the SDK option unchanged.
        return mGeoCoder.geocode(new GeoCoder.GeoCodeOption().city(option.getCity()).address(option.getAddress()));
    }

    @Override
    public boolean requestSuggestion(SuggestionOption option) {
        // The keyword is not checked, and the location is converted only when present.
        if (mSuggestionSearch == null || mSuggestionSearchListener == null || option == null) {
            return false;
        }
        return mSuggestionSearch.requestSuggestion(new SuggestionSearch.SuggestionSearchOption().keyword(option.getKeyword())
                .city(option.getCity()).location(option.getLocation() == null ? null : toLatLng(option.getLocation())));
    }

    @Override
    public boolean requestNearbyPoi(PoiNearbyOption option) {
        if (mPoiSearch == null || mPoiSearchListener == null || option == null || option.getLocation() == null) {
            return false;
        }
        return mPoiSearch.searchNearby(new PoiSearch.PoiNearbySearchOption().keyword(option.getKeyword())
                .location(toLatLng(option.getLocation())).radius(option.getRadius()).pageCapacity(option.getPageCapacity()));
    }

    @Override
    public boolean requestInCityPoi(PoiCityOption option) {
        if (mPoiSearch == null || mPoiSearchListener == null || option == null) {
            return false;
        }
        // Neither keyword nor city is checked before the SDK call.
        return mPoiSearch.searchInCity(new PoiSearch.PoiCitySearchOption().keyword(option.getKeyword()).city(option.getCity()));
    }

    @Override
    public boolean requestBoundByPoi(PoiBoundOption option) {
        if (mPoiSearch == null || mPoiSearchListener == null || option == null
                || option.getNortheast() == null || option.getSouthwest() == null) {
            return false;
        }
        // Bounds are built by including both corners, so the rectangle spans the two given points.
        LatLngBounds bounds = new LatLngBounds.Builder().include(toLatLng(option.getNortheast()))
                .include(toLatLng(option.getSouthwest())).build();
        return mPoiSearch.searchInBound(new PoiSearch.PoiBoundSearchOption().keyword(option.getKeyword()).bound(bounds));
    }

    @Override
    public boolean requestRoutePlan(DrivingRoutePlanOption option) {
        if (mRoutePlanSearch == null || mRoutePlanSearchListener == null || option == null
                || option.getFrom() == null || option.getTo() == null) {
            return false;
        }
        // Only ROUTE_PLAN_POLICY_DIS_FIRST (1) selects distance first; 0 or any other value, such
        // as 2, falls back to time first.
        RoutePlanSearch.DrivingPolicy policy = option.getPolicy() == DrivingRoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST
                ? RoutePlanSearch.DrivingPolicy.ECAR_DIS_FIRST : RoutePlanSearch.DrivingPolicy.ECAR_TIME_FIRST;
        return mRoutePlanSearch.drivingSearch(new RoutePlanSearch.DrivingRoutePlanOption().from(toLatLng(option.getFrom()))
                .to(toLatLng(option.getTo())).policy(policy));
    }

    @Override
    public void destroy() {
        // Each SDK object is destroyed and nulled, so the next listener setter creates a new one
        // rather than reusing a destroyed one.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
            mSuggestionSearch = null;
        }
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
        // With the listeners cleared, any result still in flight returns early in its SDK
        // callback, and every request returns false until the setters run again.
        mReverseGeocodeListener = null;
        mGeocodeListener = null;
        mPoiSearchListener = null;
        mSuggestionSearchListener = null;
        mRoutePlanSearchListener = null;
    }

    /**
     * Both conversions copy only latitude and longitude. The app type's direction and time are not
     * sent to the SDK, and converted results come back with both at 0.
     */
    private static LatLng toLatLng(PeldenoMapLatLng p) {
        return new LatLng(p.lat, p.lng);
    }

    private static PeldenoMapLatLng toLatLng(LatLng p) {
        return new PeldenoMapLatLng(p.latitude, p.longitude);
    }
}
