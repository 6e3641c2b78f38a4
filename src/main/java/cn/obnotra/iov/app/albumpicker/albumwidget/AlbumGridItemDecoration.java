/*
 * Splits each gap so every cell in a row loses the same width, while the inner sides of
 * neighbouring cells add up to one full gap.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given size between the cells of an album grid (none on the outer edges).
 */
public class AlbumGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public AlbumGridItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // A view with no adapter position gets no offsets from this decoration.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With space 12 and 3 columns, column 0 gets 0 and 8, column 1 gets 4 and 4, and column 2
        // gets 8 and 0, so every inner gap is 12.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        outRect.top = position >= spanCount ? mSpace : 0;
    }
}
