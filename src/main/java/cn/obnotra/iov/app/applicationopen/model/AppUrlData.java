package cn.obnotra.iov.app.applicationopen.model;

/**
 * Where an app opens on one car: the car id and the app's URL for that car.
 */
public class AppUrlData {
    public String cid;
    public String url;
}
