package cn.obnotra.iov.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.obnotra.iov.app.util.MyTextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads pictures from the app's server through the shared image loader (memory and disk cache).
 * A synchronous load blocks the calling thread and must not run on the main thread.
 */
public class ServerImageLoader {

    public interface LoadListener {
        /**
         * @param bitmap null when the picture could not be had
         */
        void onComplete(String imageUri, Bitmap bitmap);
    }

    private static ServerImageLoader sInstance;
    private final Context mContext;

    private ServerImageLoader(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ServerImageLoader(context);
        }
    }

    public static ServerImageLoader getInstance() {
        return sInstance;
    }

    /**
     * @param async false loads on the calling thread and reports before returning
     */
    public void getImageFromCacheOrLoadFromServer(boolean async, final String url, final LoadListener listener) {
        if (MyTextUtils.isBlank(url) || !ImageLoader.getInstance().isInited()) {
            if (listener != null) {
                listener.onComplete(url, null);
            }
            return;
        }
        if (!async) {
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(url);
            } catch (Exception e) {
                // stays null
            }
            if (listener != null) {
                listener.onComplete(url, bitmap);
            }
            return;
        }
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onComplete(url, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onComplete(url, null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onComplete(url, null);
                }
            }
        });
    }
}
