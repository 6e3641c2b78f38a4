package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

/**
 * Recommend row of the life list: the recommended entries and the sign-in page.
 */
public class RecommendEntity {
    public List<GetLifeListTask.ResJO.Recommend> recommends;
    public String signUrl;

    /**
     * True when there is neither a recommend nor a sign-in page to show.
     */
    public boolean isEmpty() {
        return (recommends == null || recommends.isEmpty()) && MyTextUtils.isEmpty(signUrl);
    }
}
