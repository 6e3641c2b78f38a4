package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * The figures of one track shown on its detail: mileage (km), time (s), fuel (L), fuel per 100 km,
 * average and top speed (km/h).
 */
public class TrackInfo implements Serializable {
    public String cid;
    public double mile;
    public long duration;
    public double hfuel;
    public double speed;
    public double mspeed;
    public double fuel;
}
