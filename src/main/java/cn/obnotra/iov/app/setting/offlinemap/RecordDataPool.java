package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.cstonline.peldeno3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline map cities by id, read once from PeldenoOfflineMapManager: every record, and the
 * province of each city that lies in a province. The province records handed out are copies, so
 * the caller may give them other children.
 */
public class RecordDataPool {

    private static RecordDataPool sInstance;

    private final Context mContext;
    private final Map<Integer, PeldenoOfflineMapSearchRecord> mAllRecords = new HashMap<>();
    private final Map<Integer, PeldenoOfflineMapSearchRecord> mCityProvinces = new HashMap<>();

    public static synchronized RecordDataPool getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecordDataPool(context.getApplicationContext());
        }
        return sInstance;
    }

    private RecordDataPool(Context context) {
        mContext = context;
        add(PeldenoOfflineMapManager.getInstance(context).getOfflineCityList(), null);
    }

    private void add(List<PeldenoOfflineMapSearchRecord> records, PeldenoOfflineMapSearchRecord province) {
        for (PeldenoOfflineMapSearchRecord record : records) {
            mAllRecords.put(record.cityID, record);
            if (province != null) {
                mCityProvinces.put(record.cityID, province);
            }
            if (record.childCities != null) {
                add(record.childCities, record);
            }
        }
    }

    public Map<Integer, PeldenoOfflineMapSearchRecord> getAllRecordMap() {
        return mAllRecords;
    }

    /** City id to a copy of its province record (without children). */
    public Map<Integer, PeldenoOfflineMapSearchRecord> getAllCityProvinceRecordMap() {
        Map<Integer, PeldenoOfflineMapSearchRecord> map = new HashMap<>();
        for (Map.Entry<Integer, PeldenoOfflineMapSearchRecord> e : mCityProvinces.entrySet()) {
            map.put(e.getKey(), copy(e.getValue(), e.getValue().cityName));
        }
        return map;
    }

    /** A group record that holds the directly governed cities (Beijing, Shanghai, Tianjin, Chongqing). */
    public PeldenoOfflineMapSearchRecord getDirectCityProvince() {
        PeldenoOfflineMapSearchRecord record = new PeldenoOfflineMapSearchRecord();
        record.cityName = mContext.getString(R.string.common_text_directly_city);
        record.cityType = 1;
        return record;
    }

    private static PeldenoOfflineMapSearchRecord copy(PeldenoOfflineMapSearchRecord r, String name) {
        PeldenoOfflineMapSearchRecord c = new PeldenoOfflineMapSearchRecord();
        c.cityID = r.cityID;
        c.cityName = name;
        c.size = r.size;
        c.cityType = r.cityType;
        return c;
    }
}
