package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.discovery.group.Label;

import java.io.Serializable;
import java.util.List;

/**
 * One team (category) of group tags, as the tag list request returns it.
 */
public class GroupTeam implements Serializable {
    public String teamid;
    public String teamname;
    public List<Label> labels;
}
