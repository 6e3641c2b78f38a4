package cn.obnotra.iov.app.car.condition;

/**
 * A security event row: mCarSecurityStateType 1 security event, 2 illegal door opening, 3 illegal
 * ignition or tow, 5 crash. Times in seconds; drivingDistance in km as shown.
 */
public class CarSecurityStateBean {
    public int mCarSecurityStateType;
    public long correntTime;
    public long drivingTime;
    public double lat;
    public double lng;
    public String drivingDistance;
    public String correntEvent;
}
