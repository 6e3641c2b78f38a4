/*
 * Turns resources and files into bitmaps and back. Drawables are flattened through
 * drawableToBitmap, transformed with a Matrix or drawn on a Canvas, and wrapped again in a
 * BitmapDrawable bound to the caller's resources. File helpers decode with BitmapFactory and write
 * through saveBitmap, which reports failure as false instead of throwing. Temp paths come from
 * cacheFile, so each name always maps to one fixed file that the next save overwrites.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Bitmap helpers: rotated car icons for the map, thumbnails, scaling, the grid avatar of a circle,
 * and the temporary files that quote and share pictures are written to (in the app's cache).
 */
public final class ImageUtils {

    /** Short side of an image after scaleImageByShortSide. */
    private static final int SCALE_SHORT_SIDE_PX = 720;

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so positive values round
     * to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The inverse with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, which is 10 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bitmap scaled by scale and turned clockwise by degree, as a drawable.
     */
    public static Drawable rotateImage(Context context, Bitmap bitmap, float degree, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scaling is concatenated before rotation. createBitmap sizes the result to the rotated
        // bounds, so a 40x40 icon turned 45° becomes about 57x57 with transparent corners, and the
        // filter flag smooths its edges.
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), rotated);
    }

    /**
     * A scale of 1 leaves only the rotation.
     */
    public static Drawable rotateImage(Context context, Bitmap bitmap, float degree) {
        return rotateImage(context, bitmap, degree, 1.0f);
    }

    public static Drawable rotateImage(Resources res, int resId, float degree, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        // The resource is flattened first, so non-bitmap drawables can be rotated too.
        Bitmap bitmap = drawableToBitmap(res.getDrawable(resId));
        return new BitmapDrawable(res, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public static Drawable rotateImage(Resources res, int resId, float degree) {
        return rotateImage(res, resId, degree, 1.0f);
    }

    /**
     * The car bitmap turned by degree with the overlay icon drawn unrotated in its centre.
     */
    public static Drawable carOverLay(Context context, Bitmap car, int overlayResId, float degree, float scale) {
        // Rotates first, then copies to a mutable ARGB_8888 bitmap, because a Canvas can only draw
        // into a mutable bitmap.
        Bitmap rotated = drawableToBitmap(rotateImage(context, car, degree, scale));
        Bitmap result = rotated.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = drawableToBitmap(context.getResources().getDrawable(overlayResId));
        Canvas canvas = new Canvas(result);
        // Centres the overlay on the rotated size: a 57x57 car with a 20x20 overlay puts it at
        // 18.5, 18.5. The overlay is neither rotated nor scaled.
        canvas.drawBitmap(overlay, (result.getWidth() - overlay.getWidth()) / 2f,
                (result.getHeight() - overlay.getHeight()) / 2f, null);
        return new BitmapDrawable(context.getResources(), result);
    }

    public static Drawable carOverLay(Context context, Bitmap car, int overlayResId, float degree) {
        return carOverLay(context, car, overlayResId, degree, 1.0f);
    }

    public static Drawable carOverLay(Context context, int carResId, int overlayResId, float degree, float scale) {
        return carOverLay(context, drawableToBitmap(context.getResources().getDrawable(carResId)), overlayResId, degree, scale);
    }

    public static Drawable carOverLay(Context context, int carResId, int overlayResId, float degree) {
        return carOverLay(context, carResId, overlayResId, degree, 1.0f);
    }

    /**
     * A BitmapDrawable hands back its own bitmap rather than a new one. Any other drawable is
     * drawn into a fresh bitmap at its intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Math.max(1) is needed because drawables without an intrinsic size report -1, and
        // createBitmap rejects sizes of zero or less.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapByPath(String path) {
        // Returns null for an empty path or a missing file. decodeFile also returns null when the
        // file is not an image.
        if (MyTextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the file sub-sampled to about reqWidth x reqHeight, then scales it down to fit in
     * maxWidth x maxHeight. Null when the file cannot be decoded.
     */
    public static Bitmap getImageThumbnail(Context context, String path, int reqWidth, int reqHeight,
                                           int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. The out sizes stay at
        // zero or below when the file cannot be read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the request on both sides. For
        // 4000x3000 with a request of 800x600: 2000x1500 passes, 1000x750 passes, and 500x375
        // fails, so the sample is 4 and the decode is 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The ratio is capped at 1, so images are only ever shrunk. 1000x750 into a 500x500 box
        // gives min(0.5, 0.667) = 0.5, which is 500x375.
        float ratio = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (ratio < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        return bitmap;
    }

    /**
     * Writes srcPath to dstPath as JPEG with its short side at most 720 px (the same path may be
     * given for both). False when the source cannot be decoded or written.
     */
    public static boolean scaleImageByShortSide(Context context, String srcPath, String dstPath) {
        Bitmap bitmap = getBitmapByPath(srcPath);
        if (bitmap == null) {
            return false;
        }
        // For 3000x4000 the short side is 3000 and the ratio is 0.24, giving 720x960. Smaller
        // images are re-encoded without scaling.
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (shortSide > SCALE_SHORT_SIDE_PX) {
            float ratio = SCALE_SHORT_SIDE_PX / (float) shortSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
                    (int) (bitmap.getHeight() * ratio), true);
        }
        // Source and destination may be the same path because the bitmap is fully decoded before
        // the file is opened for writing.
        return saveBitmap(bitmap, dstPath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The member pictures of a circle in a square grid (1, 2x2 or 3x3) of sizePx; a missing
     * picture takes the default drawable.
     */
    public static Bitmap getNewGroupBitmap(Context context, int defaultResId, int sizePx, List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty() || sizePx <= 0) {
            return null;
        }
        // At most nine pictures are used and any beyond that are ignored. One picture fills the
        // whole square, two to four use two columns, and five to nine use three.
        int count = Math.min(bitmaps.size(), 9);
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        // Integer division: 100 px with three columns gives 33 px cells, leaving a 1 px
        // transparent strip at the right and bottom.
        int cell = sizePx / columns;
        Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap defaultBitmap = null;
        for (int i = 0; i < count; i++) {
            Bitmap b = bitmaps.get(i);
            if (b == null) {
                // The default picture is decoded lazily, once, and shared by every missing member.
                if (defaultBitmap == null) {
                    defaultBitmap = drawableToBitmap(context.getResources().getDrawable(defaultResId));
                }
                b = defaultBitmap;
            }
            int left = (i % columns) * cell;
            // Cells fill row by row from the top left, so three pictures in a 2x2 grid leave the
            // bottom-right cell transparent.
            int top = (i / columns) * cell;
            // Each whole picture is stretched into its square cell, without keeping its aspect
            // ratio.
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()),
                    new Rect(left, top, left + cell, top + cell), null);
        }
        return result;
    }

    private static String cacheFile(Context context, String name) {
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null because shared storage is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, name).getPath();
    }

    public static String getQuoteImageTempFilePath(Context context) {
        return cacheFile(context, "quote_image_temp.png");
    }

    public static boolean saveQuoteImageTempFilePath(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, getQuoteImageTempFilePath(context), Bitmap.CompressFormat.PNG);
    }

    public static String getShareImageTempFilePath(Context context) {
        return cacheFile(context, "share_image_temp.png");
    }

    public static boolean saveShareImageToTempFile(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, getShareImageTempFilePath(context), Bitmap.CompressFormat.PNG);
    }

    /**
     * @param isCrop the cropped picture's file, otherwise the taken picture's
     */
    public static String getCarLicenseImageTempFilePath(Context context, boolean isCrop) {
        // Uses two separate files, so the cropped output does not overwrite the taken picture.
        return cacheFile(context, isCrop ? "car_license_crop_temp.jpg" : "car_license_temp.jpg");
    }

    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Creates missing parent folders and fails if they cannot be made.
        if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 applies to JPEG, while PNG is lossless and ignores it. The result is
            // whatever compress reports.
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on every path. Close errors are ignored because the result has
            // already been decided.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
