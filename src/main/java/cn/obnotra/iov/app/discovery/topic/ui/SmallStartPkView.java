package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small preview of a quoted PK challenge above the comment input.
 */
public class SmallStartPkView extends SquareQuoteView {

    public SmallStartPkView(Context context) {
        super(context);
    }

    public SmallStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int imageSizeDp() {
        return 40;
    }
}
