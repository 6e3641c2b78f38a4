package cn.obnotra.iov.app;

/**
 * Process-wide values shared by the screens.
 */
public class Constans {

    /** The car whose drive-mode page was opened on ignition; cleared when it closes or on logout. */
    public static String sEnterDriveModeCarId;
}
