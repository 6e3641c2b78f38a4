/*
 * Provides static helpers for querying and writing a Realm database, keeping one Realm instance
 * per calling thread. realm() opens the default instance the first time a thread asks, stores it
 * in sRealms and reuses it afterwards. A watcher on its own HandlerThread sweeps that map every 10
 * seconds and closes the instances of threads that have ended. Each write helper runs inside
 * executeTransaction on the calling thread's instance, and init() must run before any other call.
 */
package cn.zenrenex.peldeno.app.utils.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmDbUtils {

    /**
     * Assigned in init(), so the watcher cannot be posted before init runs.
     */
    private static Handler sWatcherHandler;

    private static final HandlerThread sWatcherThread = new HandlerThread("RealmWatcherThread");

    private static final Runnable sWatcherRunnable = RealmDbUtils::watchRealmInstance;

    /**
     * Maps each owning thread to its open Realm; every access locks the map because caller threads
     * and the watcher use it concurrently.
     */
    private static final HashMap<Thread, Realm> sRealms = new HashMap<>();

    private static void watchRealmInstance() {
        autoCloseRealm();
        // The runnable reposts itself, so the sweep repeats every 10000 ms for the life of the
        // process.
        sWatcherHandler.postDelayed(sWatcherRunnable, 10000);
    }

    private static void autoCloseRealm() {
        synchronized (sRealms) {
            Set<Map.Entry<Thread, Realm>> entrySet = sRealms.entrySet();
            Iterator<Map.Entry<Thread, Realm>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Thread, Realm> item = iterator.next();
                if (!item.getKey().isAlive()) {
                    item.getValue().close();
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the entry set.
                    iterator.remove();
                }
            }
        }
    }

    public static void init(Context appCtx) {
        Realm.init(appCtx);
        // Starting the HandlerThread a second time throws, so init runs once; getLooper() waits
        // until the thread's looper is ready.
        sWatcherThread.start();
        sWatcherHandler = new Handler(sWatcherThread.getLooper());
        // The first sweep runs on the calling thread, and later sweeps run on the watcher thread.
        sWatcherRunnable.run();
    }

    private static Realm realm() {
        synchronized (sRealms) {
            Thread thread = Thread.currentThread();
            Realm realm;
            if (sRealms.containsKey(thread)) {
                realm = sRealms.get(thread);
            } else {
                // Dead threads' instances are swept before a new entry is added, so the map also
                // shrinks on lookup misses and not only on the timer.
                autoCloseRealm();
                realm = Realm.getDefaultInstance();
                sRealms.put(thread, realm);
            }
            return realm;
        }
    }

    public static <T extends RealmModel> RealmQuery<T> where(Class<T> clazz) {
        return realm().where(clazz);
    }

    public static void update(Runnable runnable) {
        write(runnable);
    }

    public static void insert(RealmModel object) {
        executeTransaction(realm -> realm.insert(object));
    }

    public static void insertOrUpdate(RealmModel object) {
        executeTransaction(realm -> realm.insertOrUpdate(object));
    }

    public static void insert(Collection<? extends RealmModel> objects) {
        executeTransaction(realm -> realm.insert(objects));
    }

    public static void insertOrUpdate(Collection<? extends RealmModel> objects) {
        executeTransaction(realm -> realm.insertOrUpdate(objects));
    }

    /**
     * The lambda cannot assign a local, so a list holds the managed copy created inside the
     * transaction; if the transaction throws, get(0) is never reached.
     */
    public static <T extends RealmModel> T copy(T object) {
        ArrayList<T> returnValue = new ArrayList<>();
        executeTransaction(realm -> returnValue.add(realm.copyToRealm(object)));
        return returnValue.get(0);
    }

    public static <T extends RealmModel> T copyOrUpdate(T object) {
        ArrayList<T> returnValue = new ArrayList<>();
        executeTransaction(realm -> returnValue.add(realm.copyToRealmOrUpdate(object)));
        return returnValue.get(0);
    }

    public static <T extends RealmModel> List<T> copy(Iterable<T> objects) {
        ArrayList<List<T>> returnValue = new ArrayList<>();
        executeTransaction(realm -> returnValue.add(realm.copyToRealm(objects)));
        return returnValue.get(0);
    }

    public static <T extends RealmModel> List<T> copyOrUpdate(Iterable<T> objects) {
        ArrayList<List<T>> returnValue = new ArrayList<>();
        executeTransaction(realm -> returnValue.add(realm.copyToRealmOrUpdate(objects)));
        return returnValue.get(0);
    }

    public static void delete(RealmObject object) {
        write(object::deleteFromRealm);
    }

    public static void delete(RealmResults<?> results, int index) {
        write(() -> results.deleteFromRealm(index));
    }

    public static void deleteAll(RealmResults<?> results) {
        write(results::deleteAllFromRealm);
    }

    public static void deleteFirst(RealmResults<?> results) {
        write(results::deleteFirstFromRealm);
    }

    public static void deleteLast(RealmResults<?> results) {
        write(results::deleteLastFromRealm);
    }


    private static void executeTransaction(Realm.Transaction transaction) {
        realm().executeTransaction(transaction);
    }

    private static void write(Runnable runnable) {
        // Any Realm object changes the runnable makes happen inside a transaction on this thread's
        // instance.
        executeTransaction(realm -> runnable.run());
    }
}
