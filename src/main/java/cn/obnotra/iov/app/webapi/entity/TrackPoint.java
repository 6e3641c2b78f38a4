package cn.obnotra.iov.app.webapi.entity;

/**
 * One GPS point of a car track, WGS84, time in seconds.
 */
public class TrackPoint {
    public double lat;
    public double lng;
    public long time;
    /**
     * Heading in degrees, 0 = north.
     */
    public double head;
    public double speed;
}
