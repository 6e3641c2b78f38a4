package cn.obnotra.iov.app.util.ui;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Child fragments of a (framework) fragment.
 */
public final class MyFragmentUtils {

    private MyFragmentUtils() {
    }

    public static FragmentManager getChildFragmentManager(Fragment fragment) {
        return fragment.getChildFragmentManager();
    }

    /** The child fragment with the given id, or null. */
    public static Fragment findChildFragmentById(Fragment parent, int id) {
        return parent.getChildFragmentManager().findFragmentById(id);
    }
}
