package cn.obnotra.iov.app.publics.model;

import java.io.Serializable;

/**
 * One service a public account offers (its menu item): id, name and what it does (des).
 */
public class PublicServiceInfo implements Serializable {
    public String id;
    public String name;
    public String des;
}
