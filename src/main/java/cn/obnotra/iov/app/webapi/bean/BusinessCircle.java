package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

/**
 * A business area with parking lots: regid is its id, lat/lng its centre (Baidu coordinates),
 * distance metres from the car or the user (computed on the phone).
 */
public class BusinessCircle {
    public String regid;
    public String name;
    public double lat;
    public double lng;
    public double distance;

    /** Nearest first. */
    public static class DistanceComparator implements Comparator<BusinessCircle> {
        @Override
        public int compare(BusinessCircle a, BusinessCircle b) {
            return Double.compare(a.distance, b.distance);
        }
    }
}
