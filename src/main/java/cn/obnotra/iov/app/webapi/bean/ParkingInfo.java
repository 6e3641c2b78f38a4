package cn.obnotra.iov.app.webapi.bean;

import java.util.Comparator;

/**
 * A parking lot: park is its id, left/total its free and all spaces, remind the free count at or
 * below which a voice alert is given, lat/lng Baidu coordinates, distence metres from the queried
 * point.
 */
public class ParkingInfo {
    public String park;
    public String name;
    public String adress;
    public int left;
    public int total;
    public int remind;
    public double lat;
    public double lng;
    public int distence;

    /** Nearest first. */
    public static class ParkingInfoComparator implements Comparator<ParkingInfo> {
        @Override
        public int compare(ParkingInfo a, ParkingInfo b) {
            return a.distence < b.distence ? -1 : (a.distence == b.distence ? 0 : 1);
        }
    }
}
