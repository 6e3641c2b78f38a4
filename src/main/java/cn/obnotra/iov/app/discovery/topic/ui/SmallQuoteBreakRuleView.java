/*
 * A SquareQuoteView with a 40 dp picture, read by the base constructor; QuoteFragment shows it for
 * quotes whose data type is "violation".
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small preview of quoted violations above the comment input.
 */
public class SmallQuoteBreakRuleView extends SquareQuoteView {

    public SmallQuoteBreakRuleView(Context context) {
        super(context);
    }

    public SmallQuoteBreakRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int imageSizeDp() {
        return 40;
    }
}
