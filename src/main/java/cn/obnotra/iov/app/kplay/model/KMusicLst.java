/*
 * Holds the music catalogue as plain serializable fields: a list of recommendation slots and a
 * list of channel entries. Each entry carries either an on-demand channel, with its collections of
 * audio items, or a live channel with a stream URL. Demand and Live share the BaseInfo fields, so
 * list code can hold both as BaseInfo and tell them apart by type.
 */
package cn.obnotra.iov.app.kplay.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酷音目录：推荐位和频道（点播频道含二级专辑，直播频道含直播流）
 */
public class KMusicLst implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from computing a new one whenever the
     * class changes in ways that leave the fields compatible.
     */
    private static final long serialVersionUID = 1L;

    public ArrayList<ADDataList> ad;
    public ArrayList<DataLst> datalst;

    /** 推荐位：点击进入 playid 对应的专辑 */
    public static class ADDataList implements Serializable {
        public String id;
        public String title;
        public String pic;
        public String channelid;
        public String playid;
    }

    /** 频道信息 */
    public static class BaseInfo implements Serializable {
        public String channelid;
        public String cname;
        public String cpath;
        public String desc;
    }

    /** 点播频道 */
    public static class Demand extends BaseInfo {
        public ArrayList<Collection> collections;
    }

    /** 直播频道 */
    public static class Live extends BaseInfo {
        public String liveurl;
    }

    /** 一个频道，点播和直播二选一 */
    public static class DataLst implements Serializable {
        public Demand demand;
        public Live live;
    }

    /** 二级专辑 */
    public static class Collection implements Serializable {
        public String channelId;
        public String playid;
        public String playname;
        public String pubtime;
        public int pnum;
        public String ppath;
        public int znum;
        public String author;
        /**
         * KplayMusicAdapter.setData copies these into its rows; a null list gives a header with no
         * audio rows.
         */
        public ArrayList<MusicInfo> audioes;
    }
}
