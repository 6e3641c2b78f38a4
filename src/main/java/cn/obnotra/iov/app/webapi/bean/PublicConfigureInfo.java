package cn.obnotra.iov.app.webapi.bean;

/**
 * A public account that the server configures to stay at the top of the home card list.
 */
public class PublicConfigureInfo {
    public String publicid;
    public String name;
    public String logo;
    public String gid;
}
