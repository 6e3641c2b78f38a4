/*
 * Runs LoadAndDisplayAddressTask instances on a three-thread pool and holds the state those tasks
 * share across threads. For each TextAware id it records the cache key the view wants now, so a
 * finishing task can tell the view was reused. It also holds one lock per cache key so equal keys
 * load one at a time. A pause flag blocks tasks in waitIfPaused until resume, and a flag tells
 * tasks to skip network loading. stop shuts the pool down and clears the maps; the next submit
 * builds a new pool.
 */
package com.cylemex.android.geocoding.addressloader;

import com.cylemex.android.geocoding.addressloader.download.AddressDownloader;
import com.cylemex.android.geocoding.addressloader.download.BaiduAddressDownloader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 地址加载任务的执行者：线程池、目标与缓存键的对应（判断视图是否被复用）、同一键的加载锁、暂停和禁止网络加载
 */
class AddressLoaderEngine {
    private static final int THREAD_POOL_SIZE = 3;

    private ExecutorService taskExecutor;
    /**
     * Keyed by TextAware.getId(); synchronized because callers and pool threads write and read it
     * at the same time.
     */
    private final Map<Integer, String> cacheKeysForTextAwares = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Weak keys: an entry can go away once its key string is no longer referenced elsewhere, and a
     * later call then makes a fresh lock.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean networkDenied = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    synchronized void submit(LoadAndDisplayAddressTask task) {
        // The pool is created on first use and again after stop() nulls it.
        if (taskExecutor == null || taskExecutor.isShutdown()) {
            taskExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        }
        taskExecutor.execute(task);
    }

    /** 每次加载用新的下载器（下载器不是线程安全的） */
    AddressDownloader getDownloader() {
        return new BaiduAddressDownloader();
    }

    String getCacheKeyForView(TextAware textAware) {
        return cacheKeysForTextAwares.get(textAware.getId());
    }

    void prepareDisplayTaskFor(TextAware textAware, String memoryCacheKey) {
        cacheKeysForTextAwares.put(textAware.getId(), memoryCacheKey);
    }

    void cancelDisplayTaskFor(TextAware textAware) {
        cacheKeysForTextAwares.remove(textAware.getId());
    }

    ReentrantLock getLockForCacheKey(String key) {
        // The get-then-put must be atomic, so two tasks with the same key receive one lock;
        // WeakHashMap itself is not synchronized.
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(key, lock);
            }
            return lock;
        }
    }

    void denyNetworkDownloads(boolean denyNetworkDownloads) {
        networkDenied.set(denyNetworkDownloads);
    }

    boolean isNetworkDenied() {
        return networkDenied.get();
    }

    void pause() {
        paused.set(true);
    }

    void resume() {
        // The flag is cleared before notifyAll, so woken tasks see false and leave their wait
        // loop.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /** 暂停时等待恢复；等待被中断返回 true */
    boolean waitIfPaused() {
        synchronized (pauseLock) {
            // The loop checks the flag again after each wake-up.
            while (paused.get()) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt, such as from shutdownNow in stop, ends the wait and tells the
                    // task to give up.
                    return true;
                }
            }
        }
        return false;
    }

    synchronized void stop() {
        if (taskExecutor != null) {
            // shutdownNow interrupts running tasks; nulling the field lets submit build a new
            // pool.
            taskExecutor.shutdownNow();
            taskExecutor = null;
        }
        cacheKeysForTextAwares.clear();
        synchronized (uriLocks) {
            uriLocks.clear();
        }
    }
}
