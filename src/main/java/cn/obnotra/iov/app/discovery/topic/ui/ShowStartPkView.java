package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Preview of a quoted PK challenge in the editor.
 */
public class ShowStartPkView extends SquareQuoteView {

    public ShowStartPkView(Context context) {
        super(context);
    }

    public ShowStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int imageSizeDp() {
        return 60;
    }
}
