package cn.obnotra.iov.app.discovery.activity.model;

/**
 * Web row of a detail: the page showing the body.
 */
public class DetailWebEntity {
    public String detailUrl;
}
