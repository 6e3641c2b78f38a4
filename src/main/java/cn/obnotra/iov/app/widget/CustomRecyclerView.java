package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The photo wall of a detail page: a grid of 4 square cells a row, made exactly as high as its
 * rows so the page scrolls rather than the grid.
 */
public class CustomRecyclerView extends RecyclerView {

    private static final int COLUMNS = 4;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the height for itemCount pictures (at least one row).
     */
    public void setRecyclerViewHeight(int itemCount) {
        int rows = Math.max(1, (itemCount + COLUMNS - 1) / COLUMNS);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = rows * (width / COLUMNS);
            setLayoutParams(lp);
        }
    }
}
