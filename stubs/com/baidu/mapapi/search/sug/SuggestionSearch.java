// Stand-in for the Baidu search SDK's suggestion search, answered from PlaceTable.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Places whose name, address or tags hold the keyword, those in the given city first, then by distance from the
 * given location; answered on the main thread.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    public boolean requestSuggestion(final SuggestionSearchOption o) {
        if (listener == null || o == null || o.keyword == null || o.keyword.trim().isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                SuggestionResult r = new SuggestionResult();
                List<PoiInfo> all = PlaceTable.search(o.keyword, null);
                if (o.location != null) {
                    PlaceTable.sortByDistance(all, o.location);
                }
                for (int pass = 0; pass < 2; pass++) {
                    for (PoiInfo p : all) {
                        if (p.inCity(o.city) == (pass == 0)) {
                            r.suggestions.add(new SuggestionInfo(p.name, p.city, p.district, p.location));
                        }
                    }
                }
                if (r.suggestions.isEmpty()) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public interface OnGetSuggestionResultListener {
        void onGetSuggestionResult(SuggestionResult result);
    }

    public static class SuggestionSearchOption {
        String keyword;
        String city;
        LatLng location;

        public SuggestionSearchOption keyword(String k) {
            keyword = k;
            return this;
        }

        public SuggestionSearchOption city(String c) {
            city = c;
            return this;
        }

        public SuggestionSearchOption location(LatLng l) {
            location = l;
            return this;
        }
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;

        SuggestionInfo(String key, String city, String district, LatLng pt) {
            this.key = key;
            this.city = city;
            this.district = district;
            this.pt = pt;
        }
    }

    public static class SuggestionResult extends SearchResult {
        final List<SuggestionInfo> suggestions = new ArrayList<>();

        public List<SuggestionInfo> getAllSuggestions() {
            return suggestions;
        }
    }
}
