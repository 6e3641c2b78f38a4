/*
 * A SquareQuoteView whose override returns 60 dp, the same picture size as the base, read by the
 * base constructor.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Preview of quoted violations in the editor.
 */
public class QuoteBreakRuleView extends SquareQuoteView {

    public QuoteBreakRuleView(Context context) {
        super(context);
    }

    public QuoteBreakRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int imageSizeDp() {
        return 60;
    }
}
