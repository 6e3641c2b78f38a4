package cn.obnotra.iov.app.util.app;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clears the app's caches.
 */
public final class AppCacheUtils {

    /** Empties the image loader's memory and disk caches. */
    public static void clearAllImageCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }
}
