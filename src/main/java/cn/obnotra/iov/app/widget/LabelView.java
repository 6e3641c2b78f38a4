package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

/**
 * A small label tag (name on a rounded background). A tap reports the label's link, or its name
 * when it has none.
 */
public class LabelView extends TextView {

    public interface OnLabelClickListener {
        void onClick(String labStr);
    }

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(getResources().getColor(R.color.sliding_tab_selected_tx));
        setBackgroundResource(R.drawable.common_label_bg);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
    }

    public void setLabel(String type, String name) {
        setText(name);
    }

    public void setOnLabelClickListener(final String url, final OnLabelClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyTextUtils.isNotBlank(url) ? url : getText().toString());
                }
            }
        });
    }
}
