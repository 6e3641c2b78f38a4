/*
 * Plain data holder for a city's download state; status is compared with the three constants
 * declared here.
 */
package cn.obnotra.iov.app.setting.offlinemap;

/**
 * 已下载或下载中的离线地图城市：ratio 下载进度（0-100），status 下载状态，update 是否有新版本
 */
public class PeldenoOfflineMapUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public long size;
    public int ratio;
    public int status;
    public boolean update;
}
