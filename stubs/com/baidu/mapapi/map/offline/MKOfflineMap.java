// Stand-in for the Baidu map SDK's offline map manager: a small table of downloadable cities.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Cities carry Baidu city ids; start() "downloads" a city, finishing on the main thread; pause() and remove() act on the kept state. */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    /**
     * A fixed table of a few regions; the SDK's offline city list covers far more of China than
     * these entries.
     */
    private static final MKOLSearchRecord[] CITIES = {
            new MKOLSearchRecord(1, "全国基础包", 0, 4_200_000L),
            new MKOLSearchRecord(131, "北京市", 2, 96_000_000L),
            new MKOLSearchRecord(289, "上海市", 2, 88_000_000L),
            new MKOLSearchRecord(332, "天津市", 2, 51_000_000L),
            new MKOLSearchRecord(132, "重庆市", 2, 63_000_000L),
            new MKOLSearchRecord(7, "广东省", 1, 0, new MKOLSearchRecord(257, "广州市", 2, 72_000_000L),
                    new MKOLSearchRecord(340, "深圳市", 2, 69_000_000L)),
            new MKOLSearchRecord(15, "浙江省", 1, 0, new MKOLSearchRecord(179, "杭州市", 2, 58_000_000L))};
    private static final int[] HOT_CITIES = {131, 289, 257, 340, 179};

    private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(Arrays.asList(CITIES));
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> out = new ArrayList<>();
        for (int id : HOT_CITIES) {
            out.add(find(id));
        }
        return out;
    }

    /** Records whose name is the given one, with or without the 市/省 ending. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> out = new ArrayList<>();
        String key = name == null ? "" : name.replaceAll("[市省]$", "");
        for (MKOLSearchRecord r : all()) {
            if (!key.isEmpty() && r.cityName.replaceAll("[市省]$", "").equals(key)) {
                out.add(r);
            }
        }
        return out;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return downloads.get(cityID);
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(downloads.values());
    }

    /** Starts (or resumes) a city's download; it finishes on the main thread. False for an unknown city or a province. */
    public boolean start(final int cityID) {
        MKOLSearchRecord r = find(cityID);
        if (r == null || r.cityType == 1) {
            return false;
        }
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement(cityID, r.cityName, r.size);
            downloads.put(cityID, e);
        }
        e.status = MKOLUpdateElement.DOWNLOADING;
        e.update = false;
        notifyState(cityID);
        // Unlike the SDK, which downloads map data and reports a growing ratio, the download
        // completes at once: on the next main-thread turn the ratio jumps to 100 and the status to
        // FINISHED, unless pause or remove came first.
        handler.post(() -> {
            MKOLUpdateElement d = downloads.get(cityID);
            if (d != null && d.status == MKOLUpdateElement.DOWNLOADING) {
                d.ratio = 100;
                d.status = MKOLUpdateElement.FINISHED;
                notifyState(cityID);
            }
        });
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        e.status = MKOLUpdateElement.SUSPENDED;
        notifyState(cityID);
        return true;
    }

    public boolean remove(int cityID) {
        // Only drops the kept state here, while the SDK also deletes the city's downloaded map
        // data.
        return downloads.remove(cityID) != null;
    }

    public void destroy() {
        listener = null;
    }

    private void notifyState(int cityID) {
        if (listener != null) {
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
        }
    }

    private static List<MKOLSearchRecord> all() {
        List<MKOLSearchRecord> out = new ArrayList<>();
        for (MKOLSearchRecord r : CITIES) {
            out.add(r);
            if (r.childCities != null) {
                out.addAll(r.childCities);
            }
        }
        return out;
    }

    private static MKOLSearchRecord find(int cityID) {
        for (MKOLSearchRecord r : all()) {
            if (r.cityID == cityID) {
                return r;
            }
        }
        return null;
    }

    public interface MKOfflineMapListener {
        void onGetOfflineMapState(int type, int state);
    }

    /** A downloadable city (cityType 0 country, 1 province, 2 city); a province lists its cities. */
    public static class MKOLSearchRecord {
        public final int cityID;
        public final String cityName;
        public final int cityType;
        public final long size;
        public final ArrayList<MKOLSearchRecord> childCities;

        MKOLSearchRecord(int cityID, String cityName, int cityType, long size, MKOLSearchRecord... children) {
            this.cityID = cityID;
            this.cityName = cityName;
            this.cityType = cityType;
            long total = size;
            for (MKOLSearchRecord c : children) {
                total += c.size;
            }
            this.size = total;
            this.childCities = children.length == 0 ? null : new ArrayList<>(Arrays.asList(children));
        }
    }

    /** The download state of a city. */
    public static class MKOLUpdateElement {
        public static final int DOWNLOADING = 1;
        public static final int SUSPENDED = 3;
        public static final int FINISHED = 4;

        public final int cityID;
        public final String cityName;
        public final long size;
        public int ratio;
        public int status;
        public boolean update;

        MKOLUpdateElement(int cityID, String cityName, long size) {
            this.cityID = cityID;
            this.cityName = cityName;
            this.size = size;
        }
    }
}
