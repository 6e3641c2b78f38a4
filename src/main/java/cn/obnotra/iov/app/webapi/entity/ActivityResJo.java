package cn.obnotra.iov.app.webapi.entity;

import java.util.ArrayList;

/**
 * An activity as listed in the discovery life list and in search results.
 */
public class ActivityResJo {
    public long actid;
    /**
     * Kind of activity (1, 2, 3), as passed to the activity screen.
     */
    public int acttype;
    /**
     * In "my activities": 1 organized, 2 joined, 3 history.
     */
    public int type;
    public String title;
    public String pic;
    public long stime;
    public long etime;
    public String addr;
    public int applycnt;
    /**
     * 0 open, 1 application closed, 2 activity over.
     */
    public int applyended;
    /**
     * Friends who applied; only their avatar paths are shown.
     */
    public ArrayList<PhotoResJo> friends;
    public int vnum;
    public int znum;
    public int rnum;
    /**
     * 1 when I gave a thumb-up.
     */
    public int iszan;
    public long ptime;
    /**
     * Search keyword the server matched, highlighted in the title.
     */
    public String match;
}
