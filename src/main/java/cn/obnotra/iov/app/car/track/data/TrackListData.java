package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * One driving track as the track lists get it from the server. sti and eti are seconds as strings;
 * the start and end points are WGS84.
 */
public class TrackListData implements Serializable {
    public String traceid;
    public String sti;
    public String eti;
    public double slat;
    public double slng;
    public double elat;
    public double elng;
    /** Mileage in km. */
    public double mil;
    /** Driving time in seconds. */
    public long duration;
    /** Fuel per 100 km. */
    public double hfuel;
    /** Average speed, km/h. */
    public double asp;
    /** Top speed, km/h. */
    public double mspeed;
    /** Fuel used, L. */
    public double oil;
    public String trackname;
}
