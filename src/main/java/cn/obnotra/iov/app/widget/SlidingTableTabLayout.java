package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tabs of a ViewPager that share the width equally, like the cells of a table row.
 */
public class SlidingTableTabLayout extends SlidingTabLayout {

    public SlidingTableTabLayout(Context context) {
        super(context);
    }

    public SlidingTableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
