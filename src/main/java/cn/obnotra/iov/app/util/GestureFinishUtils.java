package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicMapActivity;
import cn.obnotra.iov.app.home.MainActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Pages that a right swipe must not close (BaseActivity finishes any other page on one): the
 * start pages, the home page and the drive-mode map.
 */
public final class GestureFinishUtils {

    public static final Set<Class<?>> sForbidGestureFinishPages = new HashSet<>();

    public static void init() {
        sForbidGestureFinishPages.add(LaunchActivity.class);
        sForbidGestureFinishPages.add(WelcomeActivity.class);
        sForbidGestureFinishPages.add(MainActivity.class);
        sForbidGestureFinishPages.add(CarDynamicMapActivity.class);
    }
}
