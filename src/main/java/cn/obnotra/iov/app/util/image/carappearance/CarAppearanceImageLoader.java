/*
 * Resolves a car id to the appearance picture URL stored with the current user's car, then serves
 * that picture from a per-screen LoadContext keyed by status and URL. On a miss it returns null
 * and starts an asynchronous load through ServerImageLoader; the callback greys the picture for
 * UNAVAILABLE, stores it in the context and tells the listener, so a caller redraws and a later
 * call gets the stored bitmap. Both this loader and ServerImageLoader must be initialised before
 * loading.
 */
package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The map icon of a car: its appearance picture (url kept with the car). A load returns the
 * picture at once when the load context already holds it, otherwise null, and fetches it in the
 * background for the listener. The unavailable status is the picture in grey.
 */
public class CarAppearanceImageLoader {

    public enum ImageStatus {
        NORMAL, UNAVAILABLE
    }

    public interface ServerLoadListener {
        void onComplete(String imageUri, Bitmap bitmap);
    }

    /**
     * Pictures loaded for one screen, by url and status.
     */
    public static class LoadContext {
        /**
         * Keyed "status|url". Reads and writes lock on the map itself, because the load callbacks
         * fill it while callers query it.
         */
        private final Map<String, Bitmap> mBitmaps = new HashMap<>();
    }

    private static CarAppearanceImageLoader sInstance;
    private final Context mContext;

    private CarAppearanceImageLoader(Context context) {
        // Receives the application context when there is one, from init.
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new CarAppearanceImageLoader(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    public static CarAppearanceImageLoader getInstance() {
        return sInstance;
    }

    public LoadContext createLoadContext() {
        return new LoadContext();
    }

    public Bitmap loadImage(LoadContext loadContext, String carId) {
        // Without a listener the picture still lands in the context, so a later call returns it.
        return loadStatusImage(ImageStatus.NORMAL, loadContext, carId, null);
    }

    public Bitmap loadImage(LoadContext loadContext, String carId, ServerLoadListener listener) {
        return loadStatusImage(ImageStatus.NORMAL, loadContext, carId, listener);
    }

    public Bitmap loadStatusImage(final ImageStatus status, final LoadContext loadContext, String carId,
                                  final ServerLoadListener listener) {
        AppHelper appHelper = AppHelper.getInstance();
        // A blank id or an unknown car gives no URL, and null is returned without loading.
        CarInfo carInfo = MyTextUtils.isBlank(carId) ? null : appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
        final String url = carInfo == null ? null : carInfo.appearanceImageUrl;
        if (MyTextUtils.isBlank(url)) {
            return null;
        }
        // The same URL is stored separately per status, for example "NORMAL|u" and
        // "UNAVAILABLE|u".
        final String key = status + "|" + url;
        synchronized (loadContext.mBitmaps) {
            Bitmap cached = loadContext.mBitmaps.get(key);
            if (cached != null) {
                return cached;
            }
        }
        // Nothing records a load in flight, so calls made before the first completes each start
        // their own load.
        ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(true, url, new ServerImageLoader.LoadListener() {
            @Override
            public void onComplete(String imageUri, Bitmap bitmap) {
                // Greying happens only for a non-null picture with UNAVAILABLE status; NORMAL
                // pictures are passed through.
                Bitmap result = bitmap == null || status == ImageStatus.NORMAL ? bitmap : toGray(bitmap);
                // Failed loads are not stored, so the next call tries again.
                if (result != null) {
                    synchronized (loadContext.mBitmaps) {
                        loadContext.mBitmaps.put(key, result);
                    }
                }
                if (listener != null) {
                    listener.onComplete(imageUri, result);
                }
            }
        });
        // A miss always returns null, even when the listener has already been called during the
        // load call.
        return null;
    }

    private static Bitmap toGray(Bitmap src) {
        Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation draws the source in grey into a new bitmap, leaving the source
        // unchanged.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(src, 0, 0, paint);
        return gray;
    }
}
