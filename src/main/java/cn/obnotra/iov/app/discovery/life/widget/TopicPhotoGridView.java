package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;

/**
 * Photo grid of a topic, as tall as its rows. One photo takes a single column, four a 2x2 grid,
 * any other count three columns; a quoted topic's grid is the same.
 */
public class TopicPhotoGridView extends GridViewNoVScroll {

    public enum TopicPhotoType {
        TOPIC, QUOTE_TOPIC
    }

    private TopicPhotoType mType = TopicPhotoType.TOPIC;

    public TopicPhotoGridView(Context context) {
        super(context);
    }

    public TopicPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumns(int photoCount, TopicPhotoType type) {
        mType = type;
        setNumColumns(getColumns(photoCount));
    }

    public static int getColumns(int photoCount) {
        if (photoCount <= 1) {
            return 1;
        }
        return (photoCount == 2 || photoCount == 4) ? 2 : 3;
    }

    public TopicPhotoType getType() {
        return mType;
    }
}
