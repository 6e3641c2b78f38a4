package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A public account as search lists it: id, name, logo, description, type ("1" business, "2"
 * person) and the matched keyword.
 */
public class PublicColumResJo implements Serializable {
    public String id;
    public String name;
    public String pic;
    public String des;
    public String ptype;
    public String match;
}
