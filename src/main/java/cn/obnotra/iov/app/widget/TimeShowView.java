package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A duration shown as hours and minutes ("1小时25分", "25分"); "--" when there is no value.
 */
public class TimeShowView extends TextView {

    public TimeShowView(Context context) {
        super(context);
    }

    public TimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param hasData whether there is a value
     * @param seconds the duration in seconds
     */
    public void setData(boolean hasData, double seconds) {
        if (!hasData || seconds < 0) {
            setText("--");
            return;
        }
        long minutes = (long) (seconds / 60);
        setText(minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分" : minutes + "分");
    }
}
