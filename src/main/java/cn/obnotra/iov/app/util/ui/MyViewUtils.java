/*
 * Casts the found view to whatever type the caller assigns it to, unchecked.
 */
package cn.obnotra.iov.app.util.ui;

import android.view.View;

/**
 * Typed findViewById.
 */
public final class MyViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
