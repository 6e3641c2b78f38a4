/*
 * Builds a paged emoji picker over an input field. setup reads the stored emotion data and turns
 * each group that has items into a seven-column grid page. It hands the finished pages to the
 * pager through an adapter that adds and removes those same grids, then binds the indicator to the
 * pager. Each cell shows the item's image when it has a url, or else its code as text, and a tap
 * inserts that code into the input. Groups whose items are null or empty get no page, so with no
 * stored data the pager has zero pages.
 */
package cn.obnotra.iov.app.discovery.topic.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

/**
 * Smiley panel of the topic editor and the comment input: one page per emoji group the app got
 * from the server; a tapped emoji's code goes into the input at the cursor.
 */
public final class TopicExpression {

    private TopicExpression() {
    }

    public static void setup(Context context, final EditText input, ViewPager pager, CirclePageIndicator indicator) {
        PeldenoEmotionData data = SharedPreferencesUtils.getPeldenoEmotionData(context);
        // All pages are built up front, and the adapter hands out these same GridView objects. A
        // page is created once and only re-added to the container when the pager asks for it
        // again.
        final List<GridView> pages = new ArrayList<>();
        if (data != null && data.groups != null) {
            for (PeldenoEmotionData.EmotionGroup group : data.groups) {
                if (group.items != null && !group.items.isEmpty()) {
                    pages.add(page(context, input, group.items));
                }
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the page's key object.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same grid instance comes back on every instantiate, so destroyItem must
                // remove it before the pager adds it again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // setViewPager needs the pager to already have an adapter, so this call has to stay after
        // setAdapter.
        indicator.setViewPager(pager);
    }

    private static GridView page(final Context context, final EditText input, final List<PeldenoEmotionData.EmotionItem> items) {
        GridView grid = new GridView(context);
        // The column count is fixed at 7 whatever the screen width; a group of 20 items fills
        // three rows, the last one partly.
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so each call builds a new cell view.
                PeldenoEmotionData.EmotionItem item = items.get(position);
                if (item.url == null) {
                    TextView tv = new TextView(context);
                    tv.setText(item.code);
                    return tv;
                }
                ImageView iv = new ImageView(context);
                // Each image cell is 32dp square, converted to pixels for the current screen
                // density.
                int size = ViewUtils.dip2px(context, 32);
                iv.setLayoutParams(new GridView.LayoutParams(size, size));
                iv.setContentDescription(item.name);
                ImageLoaderHelper.displayImage(item.url, iv);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code goes in at the selection start, and any selected text is kept, not
                // replaced. getSelectionStart gives -1 when the field has no cursor, and Math.max
                // turns that into 0, so the code is put at the very beginning.
                input.getText().insert(Math.max(input.getSelectionStart(), 0), items.get(position).code);
            }
        });
        return grid;
    }
}
