/*
 * Acts as a thin layer over KMDownloadUtil for audios whose xmFlag is "2". List queries filter
 * KMDownloadUtil's finished or unfinished records by that flag, while the single and batch
 * operations pass audios straight through with a null first argument. Size strings are in
 * megabytes with one decimal place.
 */
package cn.obnotra.iov.app.kplay;

import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 喜马拉雅音频（xmFlag "2"）的下载，记录和文件与其他音频一起由 KMDownloadUtil 管理
 */
public class XmDownloadUtil {
    private static XmDownloadUtil mInstance;

    private DecimalFormat mDF = new DecimalFormat("#0.0");
    private KMSourceUtil mKMSourceUtil = KMSourceUtil.getInstance();
    private KMDownloadUtil mKMDownloadUtil = KMDownloadUtil.getInstance();

    public static XmDownloadUtil getInstance() {
        if (mInstance == null) {
            // Checked again inside the lock so that two threads cannot both create an instance.
            synchronized (XmDownloadUtil.class) {
                if (mInstance == null) {
                    mInstance = new XmDownloadUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * A new list, never null: the finished downloads when isDownload, else the unfinished ones.
     */
    public ArrayList<MusicInfo> getDownloadMusicInfos(boolean isDownload) {
        ArrayList<MusicInfo> resultList = new ArrayList<>();
        for (MusicInfo info : isDownload ? mKMDownloadUtil.getDownloadedSuccessData()
                : mKMDownloadUtil.getAllKPlayDownloadingData()) {
            // Only entries with xmFlag "2" are kept; other downloads in KMDownloadUtil are left
            // out.
            if ("2".equals(info.xmFlag)) {
                resultList.add(info);
            }
        }
        return resultList;
    }

    /**********************************************************************
     * 公有方法
     *********************************************************************/

    public int getDownloadingMusicInfosNum() {
        // Counts only unfinished downloads of this kind.
        return getDownloadMusicInfos(false).size();
    }

    /*******************************************************************************
     * 单个操作
     ******************************************************************************/

    public void pauseDownloadSingleMusicInfo(MusicInfo musicInfo) {
        mKMDownloadUtil.pauseDownload(null, musicInfo, true);
    }

    public void resumeDownloadSingleMusicInfo(MusicInfo musicInfo) {
        mKMDownloadUtil.startDownloadFromPause(null, musicInfo);
    }

    public void clearDownloadedMusicInfo(MusicInfo musicInfo) {
        // Clearing a finished download and canceling an unfinished one both end in deleteDownload.
        mKMDownloadUtil.deleteDownload(musicInfo);
    }

    public void cancelDownloadSingleMusicInfo(MusicInfo musicInfo) {
        mKMDownloadUtil.deleteDownload(musicInfo);
    }

    /*********************************************************************************
     * 批量操作
     ********************************************************************************/

    public void downloadMusicInfos(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            mKMDownloadUtil.downloadSingleMusic(null, info);
        }
    }

    public void pauseAllDownloads() {
        // Acts only on unfinished downloads with xmFlag "2", not on the whole download queue.
        mKMDownloadUtil.pauseAllDownload(null, getDownloadMusicInfos(false), false);
    }

    public void resumeAllDownloads() {
        mKMDownloadUtil.startAllDownloadFromPause(null, getDownloadMusicInfos(false));
    }

    public void batchClearDownloadedMusicInfos(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            mKMDownloadUtil.deleteDownload(info);
        }
        // Posts one refresh event after the whole batch rather than one per item; the single
        // deletes above post none.
        EventBusManager.global().post(new KplayRefershEvent());
    }

    public void batchCancelDownloadMusicInfos(ArrayList<MusicInfo> musicInfos) {
        batchClearDownloadedMusicInfos(musicInfos);
    }

    /** 列表里有还没加入下载且允许下载的音频 */
    public boolean isCanDownload(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            // Returns true at the first audio whose status is "DOWNLOAD_NOADD"; an empty list
            // gives false.
            if ("DOWNLOAD_NOADD".equals(mKMDownloadUtil.getMusicDownloadStauts(info))) {
                return true;
            }
        }
        return false;
    }

    /** 列表里的音频都已下载完成（空列表为 false） */
    public boolean isAllDownloadSuccess(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            if (!"DOWNLOAD_FINISH".equals(mKMDownloadUtil.getMusicDownloadStauts(info))) {
                return false;
            }
        }
        // Reached only when every status was "DOWNLOAD_FINISH"; the isEmpty check makes an empty
        // list false.
        return !musicInfos.isEmpty();
    }

    public long getDownloadedSize(MusicInfo musicInfo) {
        return mKMDownloadUtil.getDownloadedSize(musicInfo);
    }

    /**
     * 获取已下载大小，并返回格式化后的尺寸，以M为单位，如(3.7M)
     */
    public String getDownloadedSizeStr(MusicInfo musicInfo) {
        long size = getDownloadedSize(musicInfo);
        String sizeStr = "";
        if (size > 0L) {
            float megabytes = (float) (size / 1024.0D / 1024.0D);
            // Sizes under 0.1 MB print as "0M": e.g. 52428 bytes is 0.05 MB, while 3879731 bytes
            // is about 3.70 MB and prints "3.7M".
            if (megabytes >= 0.1) {
                sizeStr = mDF.format(megabytes) + "M";
            }
        }
        if (TextUtils.isEmpty(sizeStr)) {
            sizeStr = "0M";
        }
        return sizeStr;
    }

    public long getDownloadSize(MusicInfo musicInfo) {
        return mKMDownloadUtil.getDownloadSize(musicInfo);
    }

    /**
     * 总大小，格式同 getDownloadedSizeStr
     */
    public String getDownloadSizeStr(MusicInfo musicInfo) {
        String sizeStr = mKMDownloadUtil.long2M(getDownloadSize(musicInfo));
        // An empty string from long2M becomes "0M".
        return TextUtils.isEmpty(sizeStr) ? "0M" : sizeStr;
    }

}
