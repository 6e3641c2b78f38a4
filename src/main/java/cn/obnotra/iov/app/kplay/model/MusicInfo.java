/*
 * Keeps one audio item's catalogue fields, its channel and collection, and its download progress
 * in one serializable object, so the same instance can feed playback, download, favourites and the
 * delete list.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;

/**
 * 单曲（音频）：目录里的信息，加上所在频道、专辑和下载进度
 */
public class MusicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 音频id */
    public String adid;
    /** 音频名称 */
    public String adname;
    /** 播放地址 */
    public String adurl;
    /** 封面图地址 */
    public String adpath;
    public String author;
    /** "1" 可下载，"0" 不可下载 */
    public String download;
    /** 文件大小（字节） */
    public long size;
    /** "2" 为喜马拉雅音频，播放地址由 trackid 批量查询得来 */
    public String xmFlag;
    public String trackid;

    /** 所在频道、专辑 */
    public String channelid;
    public String playid;
    public String playname;
    public String colectionName;

    /** 下载状态（见 KMDownloadUtil.STATE_*）、总字节数、已下载字节数、格式化的大小 */
    public int state;
    /**
     * count and current are both byte counts, so progress is current divided by count.
     */
    public long count;
    public long current;
    public String fileSizeStr;
}
