package cn.obnotra.iov.app.webapi.bean;

import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;

import java.io.Serializable;

/**
 * A recommended public account: its id and name, and as search lists it.
 */
public class PublicItem extends PublicColumResJo implements Serializable {
    public String merchantid;
    public String publicname;
}
