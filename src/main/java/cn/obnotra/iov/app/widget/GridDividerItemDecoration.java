package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the cells of a grid, from a drawable (its size is the line width); with
 * drawEdge, also around the outside of the grid.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mDrawEdge;

    public GridDividerItemDecoration(Context context, int drawableResId, boolean drawEdge) {
        mDivider = context.getResources().getDrawable(drawableResId);
        mDrawEdge = drawEdge;
    }

    private int size() {
        return Math.max(1, Math.max(mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight()));
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int column = position % spans;
        int s = size();
        if (mDrawEdge) {
            outRect.left = s - column * s / spans;
            outRect.right = (column + 1) * s / spans;
            outRect.top = position < spans ? s : 0;
            outRect.bottom = s;
        } else {
            outRect.left = column * s / spans;
            outRect.right = s - (column + 1) * s / spans;
            outRect.top = position >= spans ? s : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int s = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            mDivider.setBounds(child.getLeft() - s, child.getBottom(), child.getRight() + s, child.getBottom() + s);
            mDivider.draw(c);
            mDivider.setBounds(child.getRight(), child.getTop() - s, child.getRight() + s, child.getBottom() + s);
            mDivider.draw(c);
            if (mDrawEdge) {
                mDivider.setBounds(child.getLeft() - s, child.getTop() - s, child.getRight() + s, child.getTop());
                mDivider.draw(c);
                mDivider.setBounds(child.getLeft() - s, child.getTop() - s, child.getLeft(), child.getBottom() + s);
                mDivider.draw(c);
            }
        }
    }
}
