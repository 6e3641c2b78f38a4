/*
 * Wraps the Universal Image Loader singleton. init configures it once, and the display methods
 * pick an options preset by picture kind before delegating. Every preset comes from options:
 * memory and disk caching, EXIF handling, and one drawable for the loading, empty and failed
 * states. Some methods act before delegating, for example cancelling a view's pending load,
 * greying a car picture, or building a circle's avatar URL.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.cstonline.peldeno3.R;

import com.cst.android.widget.AdjustBoundsImageGrayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The app's front to the image loader: set up once by init with MyImageDownloader (which also
 * understands the app's own URIs), and display options with the placeholder of each kind of
 * picture. Blank urls show the placeholder.
 */
public final class ImageLoaderHelper {

    /**
     * A placeholderResId of 0 leaves all three placeholders unset; OPTIONS_SERVER_IMAGE is built
     * that way.
     */
    private static DisplayImageOptions options(int placeholderResId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (placeholderResId != 0) {
            builder.showImageOnLoading(placeholderResId)
                    .showImageForEmptyUri(placeholderResId)
                    .showImageOnFail(placeholderResId);
        }
        return builder.build();
    }

    /**
     * Also given to init as the loader's default options. displayImage without a preset,
     * displayFromDrawable and loadImage all use it.
     */
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE = options(0);
    public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT = options(R.drawable.icon_def_ring_avatar_user);
    public static final DisplayImageOptions OPTIONS_DEF_AVATAR_45 = options(R.drawable.icon_def_ring_avatar_user);
    public static final DisplayImageOptions OPTIONS_GROUP_CAR = options(R.drawable.icon_def_avatar_car);
    public static final DisplayImageOptions OPTIONS_DEF_ACTIVITY_BG = options(R.drawable.img_def_activity_bg);
    /**
     * These three are built from the same drawable, so their settings are identical.
     */
    public static final DisplayImageOptions OPTIONS_NEW_CARD = options(R.drawable.img_def_rectangle);
    public static final DisplayImageOptions OPTIONS_RECTANGLE_BG = options(R.drawable.img_def_rectangle);
    public static final DisplayImageOptions OPTIONS_REPORT_BANNER = options(R.drawable.img_def_rectangle);
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT = options(R.drawable.img_def_trace_thumbnail);
    private static final DisplayImageOptions OPTIONS_ALBUM_BG = options(R.drawable.img_def_album_bg);
    private static final DisplayImageOptions OPTIONS_CAR_APPEARANCE = options(R.drawable.default_car_icon);
    private static final DisplayImageOptions OPTIONS_GROUP_AVATAR = options(R.drawable.icon_def_group_avatar);

    public static void init(Context context) {
        // A later call returns here, so the context and configuration of the first call stay in
        // effect.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // The memory cache gets 13 percent of the app's available memory, the disk cache 50 * 1024
        // * 1024 = 52,428,800 bytes, and downloads run on three threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new MyImageDownloader(context))
                .defaultDisplayImageOptions(OPTIONS_SERVER_IMAGE)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(3)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, OPTIONS_SERVER_IMAGE);
    }

    /**
     * init must have run first, because Universal Image Loader throws when used before it is
     * configured.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
    }

    /**
     * @param resetView whether a load still running for the view is cancelled and the placeholder
     *                  shown first (rows of a list)
     */
    public static void displayThumbnail(boolean resetView, String url, ImageView imageView, DisplayImageOptions options) {
        if (resetView) {
            cancelDisplayTask(imageView);
        }
        displayImage(url, imageView, options);
    }

    public static void displayAvatar(String url, ImageView imageView) {
        displayImage(url, imageView, OPTIONS_AVATAR_DEFAULT);
    }

    public static void displayAlbumBg(String url, ImageView imageView) {
        displayImage(url, imageView, OPTIONS_ALBUM_BG);
    }

    public static void displayCarAppearanceImage(String url, ImageView imageView) {
        displayImage(url, imageView, OPTIONS_CAR_APPEARANCE);
    }

    /**
     * A car model picture, grey when isGray (e.g. no device bound).
     */
    public static void displayCarModel(String url, ImageView imageView, boolean isGray) {
        // A gray-capable view greys itself; a color filter is set or cleared here only for plain
        // ImageViews.
        if (imageView instanceof AdjustBoundsImageGrayView) {
            ((AdjustBoundsImageGrayView) imageView).setGray(isGray);
        } else if (isGray) {
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 turns the matrix into a greyscale conversion.
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Clearing matters for a reused ImageView that may still carry the grey filter from an
            // earlier call.
            imageView.clearColorFilter();
        }
        displayImage(url, imageView, OPTIONS_GROUP_CAR);
    }

    /**
     * The group's own picture, or for a circle without one the grid avatar made from its members.
     */
    public static void displayGroupAvatar(String groupId, String groupPic, ImageView imageView) {
        String url = groupPic;
        // The circle URL is looked up for the current user only when groupPic is blank and groupId
        // is not. Otherwise groupPic is passed on as given.
        if (MyTextUtils.isBlank(url) && MyTextUtils.isNotBlank(groupId)) {
            AppHelper appHelper = AppHelper.getInstance();
            url = appHelper.getCircleAvatarData().getCustomLocalUrl(appHelper.getUserId(), groupId);
        }
        displayImage(url, imageView, OPTIONS_GROUP_AVATAR);
    }

    public static void displayFromDrawable(int resId, ImageView imageView) {
        displayImage("drawable://" + resId, imageView, OPTIONS_SERVER_IMAGE);
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        // Loads a bitmap for the listener alone, with no view, using the preset without
        // placeholders.
        ImageLoader.getInstance().loadImage(url, OPTIONS_SERVER_IMAGE, listener);
    }

    /**
     * Fetches a server picture into the cache ahead of use; the listener may be null.
     */
    public static void loadServerImage(String url, ServerImageLoader.LoadListener listener) {
        // Goes through ServerImageLoader, not the Universal Image Loader singleton set up by init.
        ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(true, url, listener);
    }

    public static void cancelDisplayTask(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
}
