package cn.obnotra.iov.app.util;

/**
 * Null checks over several objects.
 */
public final class MyObjectUtils {

    /**
     * True when every argument is non-null (and at least one is given).
     */
    public static boolean isAllNotNull(Object... objects) {
        if (objects == null || objects.length == 0) {
            return false;
        }
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }
}
