/*
 * Plain data holder for one entry of the offline city list, which RecordDataPool reads and indexes
 * by cityID.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import java.util.List;

/**
 * 离线地图城市：cityType 0 全国，1 省（childCities 为其城市），2 城市；size 为数据大小（字节）
 */
public class PeldenoOfflineMapSearchRecord {
    public int cityID;
    public String cityName;
    public long size;
    public int cityType;
    public List<PeldenoOfflineMapSearchRecord> childCities;
}
