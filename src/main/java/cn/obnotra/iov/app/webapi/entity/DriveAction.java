package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * One driving event of a car: event is the 1-based index into R.array.TrackActionType, time in
 * seconds, position WGS84.
 */
public class DriveAction implements Serializable {
    public String id;
    public int event;
    public long time;
    public double lat;
    public double lng;
}
