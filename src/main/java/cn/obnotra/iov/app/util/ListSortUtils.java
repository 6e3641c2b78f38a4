package cn.obnotra.iov.app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Sorts lists in place, optionally by segment first (lower segment first) and then by comparator. */
public final class ListSortUtils {

    /** Puts an item into a segment; items of a lower segment come first. */
    public interface Segmentor<T> {
        int getSegment(T item);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list != null) {
            Collections.sort(list, comparator);
        }
    }

    public static <T> void sort(List<T> list, final Comparator<? super T> comparator, final Segmentor<? super T> segmentor) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int c = Integer.compare(segmentor.getSegment(a), segmentor.getSegment(b));
                return c != 0 ? c : comparator.compare(a, b);
            }
        });
    }
}
