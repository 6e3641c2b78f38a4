/*
 * Album contents held as plain public fields with no logic. Each entry of audioes holds one
 * track's adid, adname, adurl, adpath, author and download fields.
 */
package cn.obnotra.iov.app.kplay.model;

import java.util.ArrayList;

/**
 * 分享专辑时提交给服务器的专辑内容
 */
public class Collections {
    public String playid;
    public String pubtime;
    public String playname;
    public int pnum;
    public String ppath;
    public int znum;
    public String author;
    public ArrayList<Audioes> audioes;

    public class Audioes {
        public String adid;
        public String adname;
        public String adurl;
        public String adpath;
        public String author;
        public String download;
    }
}
