package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

/**
 * Banner row of the life list.
 */
public class BannerEntity {
    public List<GetLifeListTask.ResJO.Banner> banners;
}
