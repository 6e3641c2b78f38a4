/*
 * Loads image files from local storage as down-sampled bitmaps for display, keeping decoded
 * results in a memory cache sized from the app's heap class. loadDrawable is the core: a cache hit
 * is answered at once on the calling thread, while a miss is decoded on a three-thread pool and
 * the result is posted back to the main thread through mHandler. The two loadImage overloads sit
 * on top of it, one binding the result to an ImageView and one passing it to a caller's
 * ImageCallback. The target size and Bitmap.Config fixed in the constructor apply to every load.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDCardImageLoader {

    private LruCache<String, Bitmap> mImageCache;
    // 定长线程池，最大并发3个线程
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper so callbacks from pool threads always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Target dimensions in pixels that the sample size is derived from; they must be non-zero,
     * since they are divisors in loadDrawable.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Despite its name, this holds the pixel format used for decoding, not a scale mode.
     */
    private Bitmap.Config mScaleType;

    public SDCardImageLoader(Bitmap.Config scaleType, int width, int heigth) {
        mScaleType = scaleType;
        mTargetWidth = width;
        mTargetHeight = heigth;

        Context context = PeldenoApplication.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Heap limit in megabytes; for example 64 gives a cache of 64 * 1024 * 1024 / 8 = 8388608
        // bytes, one eighth of the heap.
        int memoryClass = am.getMemoryClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            memoryClass = am.getLargeMemoryClass();
        }
        int cacheSize = 1024 * 1024 * memoryClass / 8;
        mImageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts bytes so entries are measured in the same unit as cacheSize above.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }


    private void loadDrawable(final String filePath, final ImageCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException(":" + "回调方法不能为空");
        }

        // Entries are keyed by the exact path string, so two spellings of one file are cached
        // twice.
        final Bitmap bmp = mImageCache.get(filePath);

        if (bmp != null) {
            // On a hit the callback runs synchronously on the caller's thread, before loadDrawable
            // returns.
            callback.imageLoaded(bmp, filePath);
        } else {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {

                        // 1,根据文件路径解析图片属性，从图片属性中尺寸
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true; // 设为 true 以后,decodeFile 只解析属性,不会返回 Bitmap 对象,节省内存

                        BitmapFactory.decodeFile(filePath, opt);
                        final int picWidth = opt.outWidth;
                        final int picHeight = opt.outHeight;
                        // A zero size means the bounds pass could not read the file as an image,
                        // so the callback gets null and nothing is cached.
                        if (picWidth == 0 || picHeight ==0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.imageLoaded(null, filePath);
                                }
                            });
                            return;
                        }
                        // 计算缩放比例
                        float widthScale = picWidth / (float)mTargetWidth;
                        float heightScale = picHeight / (float)mTargetHeight;

                        // Uses the smaller ratio, truncated, so the result is not shrunk below the
                        // target on either side; e.g. 4000x3000 into 200x200 gives 20 and 15, so
                        // 15.
                        int scaleSize = (int) Math.min(widthScale, heightScale);
                        opt.inSampleSize = scaleSize; // 设置缩放比例
                        if (opt.inSampleSize < 1) { opt.inSampleSize = 1; }
                        // Any format other than ARGB_8888 doubles the sample size, e.g. 15 becomes
                        // 30.
                        if (!Bitmap.Config.ARGB_8888.equals(mScaleType)) {
                            opt.inSampleSize *= 2;
                        }

                        // 2,根据文件的尺寸压缩后的图片的大小
                        // 从数据到图片的转换得到图片对象 (真正解析图片)
                        opt.inJustDecodeBounds = false;
                        opt.inPreferredConfig = mScaleType;
                        final Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);

                        // If decodeFile returns null, LruCache.put throws, and the catch below
                        // turns that into a null callback.
                        mImageCache.put(filePath, bmp);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.imageLoaded(bmp, filePath);
                            }
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.imageLoaded(null, filePath);
                            }
                        });
                    }
                }
            });
        }
    }
    
    public void loadImage(String filePath, final ImageView imageView) {
        // The placeholder is shown at once so a recycled view never keeps showing an older image
        // while this one loads.
        imageView.setImageResource(R.drawable.bg_load_placeholder_default);
        if (!TextUtils.isEmpty(filePath)) {
            loadDrawable(filePath, new ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bmp, String filePath) {
                    // The caller must have set the view's tag to this path; a mismatch means the
                    // view was reused for another path, so the late result is dropped.
                    if (imageView.getTag().equals(filePath)) {
                        if (bmp != null) {
                            imageView.setImageBitmap(bmp);
                        } else {
                            imageView.setImageResource(R.drawable.bg_load_placeholder_default);
                        }
                    }
                }
            });
        }
    }

    public void loadImage(String filePath, ImageCallback callback) {
        // An empty path is ignored, so the callback is never invoked.
        if (!TextUtils.isEmpty(filePath)) {
            loadDrawable(filePath, callback);
        }
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.evictAll();
        }
    }

    public interface ImageCallback {
        void imageLoaded(Bitmap bmp, String filePath);
    }
}
