/*
 * Plain EditText subclass that adds no behaviour; both constructors pass straight to EditText, so
 * it acts as a stock input.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input of the topic editor.
 */
public class CustomEditext extends EditText {

    public CustomEditext(Context context) {
        super(context);
    }

    public CustomEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
