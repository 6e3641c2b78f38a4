package cn.obnotra.iov.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes of data and of the free storage.
 */
public final class MemoryUtils {

    /** "512K", "12.5M" or "1.20G" for a size in bytes. */
    public static String formatDataSize(long size) {
        if (size < 1024L * 1024) {
            return String.format(Locale.CHINA, "%dK", size / 1024);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fM", size / (1024f * 1024));
        }
        return String.format(Locale.CHINA, "%.2fG", size / (1024f * 1024 * 1024));
    }

    /**
     * Whether the external storage, where the map data goes, has room for size bytes.
     */
    public static boolean isDownloadBaiduDataEnough(long size) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() > size;
        } catch (Exception e) {
            return false;
        }
    }
}
