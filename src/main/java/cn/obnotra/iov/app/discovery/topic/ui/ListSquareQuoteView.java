/*
 * A SquareQuoteView whose picture is 70 dp square; the base constructor reads this size when it
 * lays out the picture.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Quote preview inside a list row.
 */
public class ListSquareQuoteView extends SquareQuoteView {

    public ListSquareQuoteView(Context context) {
        super(context);
    }

    public ListSquareQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int imageSizeDp() {
        return 70;
    }
}
