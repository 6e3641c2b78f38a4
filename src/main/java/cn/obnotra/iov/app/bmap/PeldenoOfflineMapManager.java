/*
 * Keeps one process-wide wrapper around the Baidu offline map engine, initialised with the
 * application context and with itself as the engine's listener. Download progress arrives in
 * onGetOfflineMapState and is re-posted on the global event bus as an ElementChangeEvent. City
 * lists and name searches are copied from SDK records into the app's own record types, recursing
 * through child cities. Screens register for connectivity broadcasts. On each change, downloads in
 * progress are paused when Wi-Fi is gone, and suspended ones restart when Wi-Fi returns and the
 * Wi-Fi auto-download preference is on. A context that registers must later unregister with that
 * same context.
 */
package cn.obnotra.iov.app.bmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapUpdateElement;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 百度离线地图管理（单例）：城市列表、下载、删除；下载状态变化时发出 ElementChangeEvent。
 * 注册网络监听的页面在离开 Wi-Fi 时暂停下载，回到 Wi-Fi 且开启了 Wi-Fi 自动下载时继续。
 */
public class PeldenoOfflineMapManager implements MKOfflineMap.MKOfflineMapListener {

    /**
     * Created lazily under the class lock in getInstance and only assigned there, so every caller
     * shares the first instance and its engine.
     */
    private static PeldenoOfflineMapManager sInstance;

    private final Context mContext;
    private final MKOfflineMap mOfflineMap = new MKOfflineMap();
    /**
     * One receiver per registered context. The weak keys let an entry drop out once its context is
     * collected, and a context already present is not registered twice.
     */
    private final Map<Context, BroadcastReceiver> mNetReceivers = new WeakHashMap<>();

    public static synchronized PeldenoOfflineMapManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PeldenoOfflineMapManager(context);
        }
        return sInstance;
    }

    private PeldenoOfflineMapManager(Context context) {
        // Only the application context is stored, so the singleton does not hold on to the calling
        // screen. This is also the context onNetworkChanged uses to query connectivity and the
        // preference.
        mContext = context.getApplicationContext();
        // Passes this object as the engine listener so that state changes reach
        // onGetOfflineMapState.
        mOfflineMap.init(this);
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only download-update notifications are forwarded. For them, state is used as the city id
        // when looking up progress.
        if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
            MKOfflineMap.MKOLUpdateElement element = mOfflineMap.getUpdateInfo(state);
            // When the engine has no update record for that id, the ratio is sent as 0, so
            // subscribers always get a number.
            EventBusManager.global().post(new ElementChangeEvent(state, element == null ? 0 : element.ratio));
        }
    }

    public void registerNetWorkStateChange(Context context) {
        // A second registration from the same context stops here, so one context never has two
        // receivers acting on the same change.
        if (mNetReceivers.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onNetworkChanged();
            }
        };
        // The receiver is bound to the caller's context, so unRegisterNetWorkStateChange must be
        // given that same context to release it.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mNetReceivers.put(context, receiver);
    }

    public void unRegisterNetWorkStateChange(Context context) {
        // Removing first means a context that never registered, or already unregistered, is
        // skipped instead of being passed to unregisterReceiver.
        BroadcastReceiver receiver = mNetReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Runs once per registered receiver for every connectivity broadcast, and checks every city
     * the engine reports.
     */
    private void onNetworkChanged() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Wi-Fi counts only when an active network exists, is connected and is of Wi-Fi type. A
        // missing ConnectivityManager or no active network counts as not Wi-Fi.
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        List<MKOfflineMap.MKOLUpdateElement> updates = mOfflineMap.getAllUpdateInfo();
        if (updates == null) {
            return;
        }
        // Example: on mobile data, a city in DOWNLOADING is paused. After a switch back to Wi-Fi
        // that city is SUSPENDED and is started again only if the auto-download preference returns
        // true. Cities in any other state are left alone.
        for (MKOfflineMap.MKOLUpdateElement e : updates) {
            if (!wifi && e.status == MKOfflineMap.MKOLUpdateElement.DOWNLOADING) {
                mOfflineMap.pause(e.cityID);
            } else if (wifi && e.status == MKOfflineMap.MKOLUpdateElement.SUSPENDED
                    && SharedPreferencesUtils.getOfflineMapWifiOpenOrClose(mContext)) {
                mOfflineMap.start(e.cityID);
            }
        }
    }

    /**
     * 已下载或下载中的城市信息，没有时为 null
     */
    public PeldenoOfflineMapUpdateElement getCityInfo(int cityID) {
        // Copies the engine's record field by field, so callers work with the app's own type
        // rather than the SDK one.
        MKOfflineMap.MKOLUpdateElement e = mOfflineMap.getUpdateInfo(cityID);
        if (e == null) {
            return null;
        }
        PeldenoOfflineMapUpdateElement element = new PeldenoOfflineMapUpdateElement();
        element.cityID = e.cityID;
        element.cityName = e.cityName;
        element.size = e.size;
        element.ratio = e.ratio;
        element.status = e.status;
        element.update = e.update;
        return element;
    }

    /**
     * Both list getters build a new list on each call, and it is empty rather than null when the
     * engine returns nothing.
     */
    public List<PeldenoOfflineMapSearchRecord> getHotCityList() {
        return toRecords(mOfflineMap.getHotCityList());
    }

    public List<PeldenoOfflineMapSearchRecord> getOfflineCityList() {
        return toRecords(mOfflineMap.getOfflineCityList());
    }

    /**
     * 手机所在城市（取最近一次定位的地址），没有时为 null
     */
    public PeldenoOfflineMapSearchRecord getCurrentOfflineMap(Context context) {
        // Uses the city of the last saved location. If no location is saved, or the engine finds
        // no match for the name, the result is null.
        GeoCodingAddressDO address = SharedPreferencesUtils.getLocationData(context);
        return address == null ? null : searchCity(address.addressCity);
    }

    /**
     * 车辆所在城市的离线地图；列表中没有该城市时取其所在省
     */
    public PeldenoOfflineMapSearchRecord getCarPositionCityOfflineMap(String province, String city) {
        // Both lookups go through the engine's name search. If the province also finds nothing,
        // null is returned.
        PeldenoOfflineMapSearchRecord record = searchCity(city);
        return record != null ? record : searchCity(province);
    }

    private PeldenoOfflineMapSearchRecord searchCity(String name) {
        List<PeldenoOfflineMapSearchRecord> records = toRecords(mOfflineMap.searchCity(name));
        // Only the first match is used; any further cities returned for the name are dropped.
        return records.isEmpty() ? null : records.get(0);
    }

    public boolean start(int cityID) {
        return mOfflineMap.start(cityID);
    }

    public boolean remove(int cityID) {
        return mOfflineMap.remove(cityID);
    }

    /**
     * Converts SDK search records and descends into child cities with this same method, so a
     * province record ends up holding its converted cities in childCities.
     */
    private static List<PeldenoOfflineMapSearchRecord> toRecords(List<MKOfflineMap.MKOLSearchRecord> list) {
        List<PeldenoOfflineMapSearchRecord> records = new ArrayList<>();
        // A null engine list becomes an empty list, which lets searchCity call isEmpty without a
        // null check.
        if (list == null) {
            return records;
        }
        for (MKOfflineMap.MKOLSearchRecord r : list) {
            PeldenoOfflineMapSearchRecord record = new PeldenoOfflineMapSearchRecord();
            record.cityID = r.cityID;
            record.cityName = r.cityName;
            record.size = r.size;
            record.cityType = r.cityType;
            // A null child list stays null here, unlike the top level, where null turns into an
            // empty list.
            record.childCities = r.childCities == null ? null : toRecords(r.childCities);
            records.add(record);
        }
        return records;
    }
}
