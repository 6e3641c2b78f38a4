/*
 * Copies one search result item into a serializable object the result list keeps.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;

import java.io.Serializable;

/**
 * A group found by a search, as the result list shows it.
 */
public class GroupInfo implements Serializable {
    public String gid;
    public String gname;
    public String gnumber;
    public String gpic;
    public String gdes;
    public int male;
    public int fmale;

    /**
     * item must be non-null. Each field is assigned once here, so later changes to item's fields
     * do not reach this object.
     */
    public GroupInfo(GetGroupListSearchTask.ResJO.Items item) {
        gid = item.gid;
        gname = item.gname;
        gnumber = item.gnumber;
        gpic = item.gpic;
        gdes = item.gdes;
        male = item.male;
        fmale = item.fmale;
    }
}
