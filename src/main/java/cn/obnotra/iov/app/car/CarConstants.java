package cn.obnotra.iov.app.car;

/**
 * Values the car requests share.
 */
public final class CarConstants {

    /** opt of a reminder update: the reminded item was done (insured, inspected, maintained). */
    public static final int OPT_ALREADY = 1;
    /** opt of a reminder update: its data was corrected. */
    public static final int OPT_MODIFY = 2;

    private CarConstants() {
    }
}
