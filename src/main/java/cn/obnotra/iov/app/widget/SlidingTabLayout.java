/*
 * Builds one centred TextView tab per page of a ViewPager and keeps the selection in step with the
 * pager. A tab tap sets the pager's page, and the pager's page-selected event recolours the tabs,
 * moves the underline and notifies the optional OnPageChangedListener. mSelected is written by
 * select and read by onDraw, which draws the indicator drawable under that child along the bottom
 * edge.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * A row of tabs for the pages of a ViewPager, titled with the adapter's page titles. A tap on a
 * tab shows its page; the selected tab is coloured and underlined by the indicator drawable.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    private ViewPager mViewPager;
    private OnPageChangedListener mListener;
    private Drawable mIndicator;
    private int mSelected;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        mIndicator = getResources().getDrawable(R.drawable.sliding_tab_indicator);
    }

    /**
     * Uses the indicator of the download pages.
     */
    public void setDownloadSelectedBmp() {
        // Swaps the drawable and redraws, so it applies to whichever tab is selected now and to
        // later selections.
        mIndicator = getResources().getDrawable(R.drawable.sliding_tab_download_indicator);
        invalidate();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches the listener from the previous pager so a replaced pager no longer drives these
        // tabs.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        // viewPager must not be null. A null adapter yields no tabs, and the indicator then draws
        // nothing because getChildAt returns null.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            // 12 dp of side padding in pixels; at density 2 this is 24.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field, so it uses the pager most recently set.
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) {
                    mListener.onPageChanged(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Marks the current page at once, since no page-selected event is sent for the page
        // already shown.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        // Each child is cast to TextView, which holds because setViewPager adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.sliding_tab_selected_tx : R.color.sliding_tab_normal_tx));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mSelected);
        if (tab != null && mIndicator != null) {
            // Bar height is the drawable's own height but at least 2 px, so a drawable with no
            // intrinsic height (-1) still shows a line.
            int h = Math.max(mIndicator.getIntrinsicHeight(), 2);
            mIndicator.setBounds(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight());
            mIndicator.draw(canvas);
        }
    }
}
