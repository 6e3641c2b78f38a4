package cn.obnotra.iov.app.discovery.carloopers;

/**
 * State of the car-friends page kept for the app's run: whether the user closed the "complete
 * your profile" prompt.
 */
public final class CarlooperDataUtil {

    private static final CarlooperDataUtil INSTANCE = new CarlooperDataUtil();

    public boolean isNeedHideUserInfo;

    private CarlooperDataUtil() {
    }

    public static CarlooperDataUtil getInstance() {
        return INSTANCE;
    }
}
