package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * A team's destination (type 1) or pass point (type 0): Baidu coordinates, place name and its
 * street address.
 */
public class PassPointResJo implements Serializable {
    public int type;
    public double lat;
    public double lng;
    public String address;
    public String sub_address;

    @Override
    public String toString() {
        return type + ":" + lat + "," + lng + ":" + address;
    }
}
