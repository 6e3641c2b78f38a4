package cn.obnotra.iov.app.discovery.carloopers.data;

import java.io.Serializable;
import java.util.List;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;

/**
 * A group as lists and search show it: id, name, picture, intro, men and women count, labels and
 * the matched keyword.
 */
public class GroupInfoEntity implements Serializable {
    public String gid;
    public String gname;
    public String gpic;
    public String gcontent;
    public int mancount;
    public int womancount;
    public List<LabelResJo> glabels;
    public String match;
}
