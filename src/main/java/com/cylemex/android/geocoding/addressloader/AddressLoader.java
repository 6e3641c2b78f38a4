/*
 * Turns a latitude/longitude pair into address text, either shown in a TextView or returned to a
 * listener or caller. The singleton needs init() to create its engine before any load. Each
 * request becomes a key built from the coordinates and coordinate type. That key is registered for
 * its target and wrapped in a LoadAndDisplayAddressTask. The task runs on the calling thread for
 * sync options and is submitted to the engine otherwise. destroy() stops and drops the engine,
 * after which init() may be called again.
 */
package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.listener.SimpleAddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public class AddressLoader {
    static final String LOG_DESTROY = "Destroy AddressLoader";
    public static final String TAG = AddressLoader.class.getSimpleName();

    /**
     * Resolved once, when the class is initialised, from the application context, so AppHelper
     * must already hold a context before this class or DisplayAddressTask is first used.
     */
    public static final String ADDRESS_UNKNOWN = AppHelper.getInstance().getContext().getString(R.string.common_text_address_unknown);

    static final String LOG_INIT_CONFIG = "Initialize AddressLoader with configuration";
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize AddressLoader which had already been initialized before. " + "To re-init AddressLoader with new configuration call AddressLoader.destroy() at first.";
    private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments were passed to displayAddress() method (TextAware reference must not be null)";
    private static final String ERROR_NOT_INIT = "AddressLoader must be init with configuration before using";

    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a reference
     * seen before construction finished.
     */
    private static volatile AddressLoader instance;

    private AddressLoaderEngine engine;

    /**
     * Stands in when a caller passes no listener, so the load path can invoke callbacks without
     * null checks.
     */
    private final AddressLoadingListener emptyListener = new SimpleAddressLoadingListener();

    public static AddressLoader getInstance() {
        if (instance == null) {
            synchronized (AddressLoader.class) {
                if (instance == null) {
                    instance = new AddressLoader();
                }
            }
        }
        return instance;
    }

    protected AddressLoader() {}

    /**
     * A second call only logs a warning and keeps the existing engine; destroy() must run first to
     * replace it.
     */
    public synchronized void init() {
        if (engine == null) {
            L.d(LOG_INIT_CONFIG);
            engine = new AddressLoaderEngine();
        } else {
            L.w(WARNING_RE_INIT_CONFIG);
        }
    }

    public boolean isInited() {
        return engine != null;
    }

    public void displayAddress(double lat, double lng, CoordinateType coordinateType, TextView textView) {
        displayAddress(lat, lng, coordinateType, new TextViewAware(textView), null, null);
    }

    public void loadAddress(double lat, double lng, CoordinateType coordinateType, AddressLoadingListener listener) {
        loadAddress(lat, lng, coordinateType, null, listener);
    }

    /**
     * Callers without a view get a NonViewAware built from the same coordinates as the target, so
     * the shared display path can still key and "display" the result.
     */
    private void loadAddress(double lat, double lng, CoordinateType coordinateType, DisplayAddressOptions options,
            AddressLoadingListener listener) {
        checkConfiguration();
        NonViewAware textAware = new NonViewAware(lat, lng, coordinateType);
        displayAddress(lat, lng, coordinateType, textAware, options, listener);
    }

    public String loadAddressSync(double lat, double lng, CoordinateType coordinateType) {
        return loadAddressSync(lat, lng, coordinateType, null);
    }

    /**
     * Forces synchronous loading, so the task runs on the caller's thread before loadAddress
     * returns. The result is whatever the listener captured by then: its initial "" if no
     * completion fired, and "" again if completion passed null.
     */
    private String loadAddressSync(double lat, double lng, CoordinateType coordinateType, DisplayAddressOptions options) {
        if (options == null) {
            options = DisplayAddressOptions.createSimple();
        }
        // The caller's options are cloned rather than changed, with only the sync flag overridden.
        options = new DisplayAddressOptions.Builder().cloneFrom(options).syncLoading(true).build();
        SyncAddressLoadingListener listener = new SyncAddressLoadingListener();
        loadAddress(lat, lng, coordinateType, options, listener);
        CharSequence address = listener.getLoadedAddress();
        return address == null ? "" : address.toString();
    }

    /**
     * A null listener, null options or null coordinate type each get a default. The target is then
     * registered with the engine under the cache key before the start callback fires. That
     * registration is what DisplayAddressTask later compares against to detect a reused view.
     */
    private void displayAddress(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
            DisplayAddressOptions options, AddressLoadingListener listener) {
        checkConfiguration();
        if (textAware == null) {
            throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
        }
        if (listener == null) {
            listener = emptyListener;
        }
        if (options == null) {
            options = DisplayAddressOptions.createSimple();
        }
        if (coordinateType == null) {
            // For example, (31.2, 121.5) with no type is keyed and loaded as WGS84_LL coordinates.
            coordinateType = CoordinateType.WGS84_LL;
        }

        String memoryCacheKey = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
        engine.prepareDisplayTaskFor(textAware, memoryCacheKey);

        listener.onLoadingStarted(lat, lng, coordinateType, textAware);

        // No memory cache lookup is done, so the address is always loaded by a task
        CharSequence address = null;


        // With address fixed at null this condition is always true, so every call builds and runs
        // a task.
        if (address == null || address.length() <= 0) {
            AddressLoadingInfo imageLoadingInfo = new AddressLoadingInfo(lat, lng, coordinateType, textAware,
                    memoryCacheKey, options, listener, engine.getLockForCacheKey(memoryCacheKey));
            LoadAndDisplayAddressTask displayTask = new LoadAndDisplayAddressTask(engine, imageLoadingInfo,
                    options.getHandler());
            // With sync loading, run() executes on the calling thread, which therefore blocks
            // until the task finishes.
            if (options.isSyncLoading()) {
                displayTask.run();
            } else {
                engine.submit(displayTask);
            }
        }
    }

    private void checkConfiguration() {
        if (engine == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    /**
     * This and the following control methods call the engine directly without checkConfiguration,
     * so they rely on init() having been called.
     */
    public void cancelDisplayTask(TextAware textAware) {
        engine.cancelDisplayTaskFor(textAware);
    }

    public void denyNetworkDownloads(boolean denyNetworkDownloads) {
        engine.denyNetworkDownloads(denyNetworkDownloads);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void stop() {
        engine.stop();
    }

    /**
     * stop() runs before the engine reference is cleared, so the old engine is stopped before it
     * is dropped.
     */
    public void destroy() {
        L.d(LOG_DESTROY);
        stop();
        engine = null;
    }

    /**
     * Keeps the last completed address so loadAddressSync can read it after the synchronous run
     * returns.
     */
    private static class SyncAddressLoadingListener extends SimpleAddressLoadingListener {
        private CharSequence loadedAddress = "";

        @Override
        public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType,
                TextAware textAware, CharSequence address) {
            loadedAddress = address;
        }

        public CharSequence getLoadedAddress() {
            return loadedAddress;
        }
    }
}
