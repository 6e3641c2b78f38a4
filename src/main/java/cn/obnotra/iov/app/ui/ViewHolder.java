package cn.obnotra.iov.app.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row by id once and keeps it in the row's tag for later calls.
 */
public final class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(cn.cstonline.peldeno3.R.id.view_holder_tag);
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(cn.cstonline.peldeno3.R.id.view_holder_tag, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
