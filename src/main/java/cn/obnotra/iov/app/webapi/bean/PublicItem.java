package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;

/**
 * A recommended public account: its id and name.
 */
public class PublicItem implements Serializable {
    public String merchantid;
    public String publicname;
}
