package cn.obnotra.iov.app.car.events;

/**
 * A configured medal on the medal wall and how many times the car earned it.
 */
public class Medal {
    /** Medal type (its config id). */
    public int mtype;
    /** Its name. */
    public String detail;
    /** How it is earned. */
    public String comment;
    /** Its picture. */
    public String path;
    public int num;
}
