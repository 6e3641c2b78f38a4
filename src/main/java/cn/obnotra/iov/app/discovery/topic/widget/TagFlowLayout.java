/*
 * setAdapter clears the layout and adds one view per adapter item. It stores each item's index as
 * that view's tag and attaches a click handler that passes the view to the listener. The listener
 * is read when the click happens, so it may be set before or after setAdapter, and a null listener
 * just drops the click.
 */
package cn.obnotra.iov.app.discovery.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; a tapped tag is reported with its view (its position
 * is the view's tag).
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    private OnTagClickListener mListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, adapter.getItem(i));
            // The Integer position replaces any tag the adapter put on the view; a click listener
            // reads it back with getTag() to find the item.
            tag.setTag(i);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(v);
                    }
                }
            });
            addView(tag);
        }
    }
}
