// Stand-in for the Baidu search SDK's geocoder, answered from PlaceTable.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Geocoding by address match, reverse geocoding to the nearest place (within 50 km); answered on the main thread. */
public class GeoCoder {
    private static final int REVERSE_RANGE = 50000;
    private static final int POI_RANGE = 1000;

    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (listener == null || option == null || option.address == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult r = new GeoCodeResult();
                List<PoiInfo> found = PlaceTable.search(option.address, option.city);
                if (found.isEmpty()) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    // The first match in table order is returned, not a point the real geocoder
                    // would work out from the address; for example "王府井" in "北京" gives 王府井百货停车场.
                    r.address = found.get(0).address;
                    r.location = found.get(0).location;
                }
                if (listener != null) {
                    listener.onGetGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (listener == null || option == null || option.location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult r = new ReverseGeoCodeResult();
                r.location = option.location;
                // Unlike the real service, which describes the queried point itself, this stub
                // gives the nearest place's address and business area up to 50 km away, and
                // RESULT_NOT_FOUND beyond that.
                PoiInfo p = PlaceTable.nearest(option.location, REVERSE_RANGE);
                if (p == null) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    r.address = p.address;
                    r.business = p.business;
                    r.addressDetail = p;
                    r.poiList = PlaceTable.nearby(null, option.location, POI_RANGE);
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public interface OnGetGeoCoderResultListener {
        void onGetGeoCodeResult(GeoCodeResult result);

        void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

    public static class GeoCodeOption {
        String city;
        String address;

        public GeoCodeOption city(String city) {
            this.city = city;
            return this;
        }

        public GeoCodeOption address(String address) {
            this.address = address;
            return this;
        }
    }

    public static class ReverseGeoCodeOption {
        LatLng location;

        public ReverseGeoCodeOption location(LatLng location) {
            this.location = location;
            return this;
        }
    }

    public static class GeoCodeResult extends SearchResult {
        String address;
        LatLng location;

        public String getAddress() {
            return address;
        }

        public LatLng getLocation() {
            return location;
        }
    }

    public static class ReverseGeoCodeResult extends SearchResult {
        String address;
        String business;
        LatLng location;
        PoiInfo addressDetail;
        List<PoiInfo> poiList;

        public String getAddress() {
            return address;
        }

        public String getBusinessCircle() {
            return business;
        }

        public LatLng getLocation() {
            return location;
        }

        /** The address parts (province, city, district, street, streetNumber) of the nearest place. */
        public PoiInfo getAddressDetail() {
            return addressDetail;
        }

        public List<PoiInfo> getPoiList() {
            return poiList;
        }
    }
}
