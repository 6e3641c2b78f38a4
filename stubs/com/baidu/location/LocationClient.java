// Stand-in for the Baidu location SDK's LocationClient: the device position comes from a setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The device position is the system property "baidu.location" ("lat,lng[,radius[,direction]]" in BD-09, or "off"
 * for no fix; default the first place of PlaceTable). Each start delivers one fix on the main thread;
 * setDeviceLocation moves the device and re-delivers to started clients in auto-notify mode.
 */
public class LocationClient {
    public static final String PROPERTY = "baidu.location";
    private static final Set<LocationClient> STARTED = Collections.newSetFromMap(new WeakHashMap<LocationClient, Boolean>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        synchronized (STARTED) {
            STARTED.add(this);
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        synchronized (STARTED) {
            STARTED.remove(this);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers the current device fix to the registered listeners on the main thread. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    /** Moves the device ("lat,lng[,radius[,direction]]", or "off"); started auto-notify clients get the new fix. */
    public static void setDeviceLocation(String value) {
        System.setProperty(PROPERTY, value);
        List<LocationClient> clients;
        synchronized (STARTED) {
            clients = new ArrayList<>(STARTED);
        }
        for (LocationClient c : clients) {
            if (c.option.isAutoNotify()) {
                c.requestLocation();
            }
        }
    }

    static BDLocation currentFix() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            LatLng p = PlaceTable.PLACES.isEmpty() ? null : PlaceTable.PLACES.get(0).location;
            value = p == null ? "off" : p.latitude + "," + p.longitude;
        }
        try {
            String[] f = value.split(",");
            return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                    f.length > 2 ? Float.parseFloat(f[2].trim()) : 30f, f.length > 3 ? Float.parseFloat(f[3].trim()) : 0f);
        } catch (RuntimeException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, 4.9E-324, 4.9E-324, 0f, 0f);
        }
    }
}
