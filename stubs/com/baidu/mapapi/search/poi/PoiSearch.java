// Stand-in for the Baidu search SDK's POI search, answered from PlaceTable.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Keyword search near a point, in a city or in a box; answered on the main thread. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        if (o == null || o.location == null) {
            return false;
        }
        return answer(PlaceTable.nearby(o.keyword, o.location, o.radius), o);
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        if (o == null || o.city == null) {
            return false;
        }
        return answer(PlaceTable.search(o.keyword, o.city), o);
    }

    public boolean searchInBound(PoiBoundSearchOption o) {
        if (o == null || o.bound == null) {
            return false;
        }
        List<PoiInfo> in = new ArrayList<>();
        for (PoiInfo p : PlaceTable.search(o.keyword, null)) {
            if (o.bound.contains(p.location)) {
                in.add(p);
            }
        }
        return answer(in, o);
    }

    private boolean answer(final List<PoiInfo> all, final Option o) {
        if (listener == null || o.keyword == null || o.keyword.trim().isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult r = new PoiResult();
                r.totalPoiNum = all.size();
                // Only the first page, of at most pageCapacity places, is ever returned, because
                // this stub has no page number option, unlike the real search options.
                r.pois = new ArrayList<>(all.subList(0, Math.min(all.size(), o.pageCapacity)));
                if (r.pois.isEmpty()) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetPoiResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public interface OnGetPoiSearchResultListener {
        void onGetPoiResult(PoiResult result);
    }

    abstract static class Option {
        String keyword;
        int pageCapacity = 10;
    }

    public static class PoiNearbySearchOption extends Option {
        LatLng location;
        int radius = 1000;

        public PoiNearbySearchOption keyword(String k) {
            keyword = k;
            return this;
        }

        public PoiNearbySearchOption location(LatLng l) {
            location = l;
            return this;
        }

        public PoiNearbySearchOption radius(int r) {
            radius = r;
            return this;
        }

        public PoiNearbySearchOption pageCapacity(int c) {
            pageCapacity = c;
            return this;
        }
    }

    public static class PoiCitySearchOption extends Option {
        String city;

        public PoiCitySearchOption city(String c) {
            city = c;
            return this;
        }

        public PoiCitySearchOption keyword(String k) {
            keyword = k;
            return this;
        }
    }

    public static class PoiBoundSearchOption extends Option {
        LatLngBounds bound;

        public PoiBoundSearchOption bound(LatLngBounds b) {
            bound = b;
            return this;
        }

        public PoiBoundSearchOption keyword(String k) {
            keyword = k;
            return this;
        }
    }

    public static class PoiResult extends SearchResult {
        int totalPoiNum;
        List<PoiInfo> pois;

        public List<PoiInfo> getAllPoi() {
            return pois;
        }

        public int getTotalPoiNum() {
            return totalPoiNum;
        }
    }
}
