package cn.obnotra.iov.app.webapi.bean;

/**
 * A member sent when a circle is created or members are added: its id, its type (1 user, 2 car)
 * and, for a car, the data it shares with the circle.
 */
public class RequestMembers {
    public String mid;
    public int mtype;
    public CarPermission rights;
}
