/*
 * Lays out a horizontal row of CircularImage views, one per URL up to MAX_COUNT, each loaded
 * through the image loader with a car or avatar option.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * A row of up to five round pictures of a group's members or cars.
 */
public class GroupShowMemberView extends LinearLayout {

    private static final int MAX_COUNT = 5;

    public GroupShowMemberView(Context context) {
        this(context, null);
    }

    public GroupShowMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** isCar picks the car placeholder instead of the user one. */
    public void setPhotos(List<String> urls, boolean isCar) {
        // Old pictures are removed first, so each call replaces the row; null leaves it empty.
        removeAllViews();
        if (urls == null) {
            return;
        }
        // Each picture is 40dp square with a 6dp gap on its right, converted to pixels for this
        // screen.
        int size = ViewUtils.dip2px(getContext(), 40);
        // Stops at the shorter of the list and MAX_COUNT: 8 URLs give 5 pictures, and 3 give 3.
        for (int i = 0; i < urls.size() && i < MAX_COUNT; i++) {
            CircularImage image = new CircularImage(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = ViewUtils.dip2px(getContext(), 6);
            image.setLayoutParams(lp);
            ImageLoaderHelper.displayImage(urls.get(i), image,
                    isCar ? ImageLoaderHelper.OPTIONS_GROUP_CAR : ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
            addView(image);
        }
    }
}
