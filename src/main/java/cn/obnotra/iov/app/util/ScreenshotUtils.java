package cn.obnotra.iov.app.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Finds the screenshots the user took, through the media store.
 */
public final class ScreenshotUtils {

    /**
     * The path of the newest picture whose path names a screenshot, or null when there is none.
     */
    public static String getLatestScreenshotPath(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%creenshot%"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
