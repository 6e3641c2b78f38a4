/*
 * Holds the results of one discovery search split into five lists by kind, with a total count and
 * a way to empty them all.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

/**
 * Results of a discovery search, by kind. The lists are never null.
 */
public class SearchAllData {
    public List<CarlooperInfo> carlooperList = new ArrayList<>();
    public List<GroupInfoEntity> groupList = new ArrayList<>();
    public List<ActivityResJo> activeList = new ArrayList<>();
    public List<TopicResJo> topicList = new ArrayList<>();
    public List<PublicColumResJo> mPublicInfoList = new ArrayList<>();

    public int size() {
        // Example: 3 car friends and 2 topics give 5; a search with no hits gives 0.
        return carlooperList.size() + groupList.size() + activeList.size() + topicList.size() + mPublicInfoList.size();
    }

    /**
     * Empties each list in place rather than replacing it, so any code holding one of these lists
     * sees it empty too.
     */
    public void clearAll() {
        carlooperList.clear();
        groupList.clear();
        activeList.clear();
        topicList.clear();
        mPublicInfoList.clear();
    }
}
