package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the group sift screen: a title and the labels a group list can be filtered by.
 */
public class GroupSiftLabel implements Serializable {
    public String name;
    public List<LabelResJo> labels;
}
