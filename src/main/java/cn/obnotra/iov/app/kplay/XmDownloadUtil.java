package cn.obnotra.iov.app.kplay;

import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XmDownloadUtil {
    private static XmDownloadUtil mInstance;

    private DecimalFormat mDF = new DecimalFormat("#0.0");
    /**
     * Takes KMSourceUtil's instance at construction, so both share that singleton's data.
     */
    private KMSourceUtil mKMSourceUtil = KMSourceUtil.getInstance();

    /**
     * Creation happens once under the class lock; later calls skip the lock.
     */
    public static XmDownloadUtil getInstance() {
        if (mInstance == null) {
            synchronized (XmDownloadUtil.class) {
                if (mInstance == null) {
                    mInstance = new XmDownloadUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * Always a new, empty list, never null.
     */
    public ArrayList<MusicInfo> getDownloadMusicInfos(boolean isDownload) {
        ArrayList<MusicInfo> resultList = new ArrayList<>();

        return resultList;
    }

    /**********************************************************************
     * 公有方法
     *********************************************************************/

    public int getDownloadingMusicInfosNum() {
        // Always 0.
        return 0;
    }

    /*******************************************************************************
     * 单个操作
     ******************************************************************************/

    public void pauseDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    public void resumeDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    public void clearDownloadedMusicInfo(MusicInfo musicInfo) {

    }

    public void cancelDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    /*********************************************************************************
     * 批量操作
     ********************************************************************************/

    public void downloadMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }

    public void pauseAllDownloads() {

    }

    public void resumeAllDownloads() {

    }

    public void batchClearDownloadedMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }

    public void batchCancelDownloadMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }

    public boolean isCanDownload(ArrayList<MusicInfo> musicInfos) {
        // Always false, whatever list is passed.
        return false;
    }

    public boolean isAllDownloadSuccess(ArrayList<MusicInfo> musicInfos) {
        // Always false, whatever list is passed.
        return false;
    }

    public long getDownloadedSize(MusicInfo musicInfo) {
        return 0L;
    }

    /**
     * 获取已下载大小，并返回格式化后的尺寸，以M为单位，如(3.7M)
     */
    public String getDownloadedSizeStr(MusicInfo musicInfo) {
        long size = getDownloadedSize(musicInfo);
        String sizeStr = "";
        if (size > 0L) {
            // Converts bytes to megabytes with 1024-based units, e.g. 3,880,000 bytes gives about
            // 3.70, shown as "3.7M".
            float f = (float) ((double) size / 1024.0D / 1024.0D);
            // Sizes under 0.1 MB (about 104,858 bytes) stay empty and end up as "0M" rather than
            // "0.0M".
            if (f >= 0.1) {
                sizeStr = mDF.format((double) f) + "M";
            }
        }
        // Zero or negative sizes also produce "0M".
        if (TextUtils.isEmpty(sizeStr)) {
            sizeStr = "0M";
        }
        return sizeStr;
    }

    public long getDownloadSize(MusicInfo musicInfo) {
        return 0L;
    }

    public String getDownloadSizeStr(MusicInfo musicInfo) {
        // Always "0M", whatever track is passed.
        return "0M";
    }

}
