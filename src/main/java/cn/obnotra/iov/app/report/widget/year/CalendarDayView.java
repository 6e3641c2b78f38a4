package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.cstonline.peldeno3.R;

/**
 * A day cell of the report calendar: the day of month, marked when the car was driven that day.
 * A tap on a day up to today tells the listener.
 */
public class CalendarDayView extends TextView implements View.OnClickListener {

    private CalendarDay mDay;
    private boolean mClickable;
    private OnCalendarDayClickListener mListener;

    public CalendarDayView(Context context) {
        this(context, null);
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setClickListener(OnCalendarDayClickListener listener) {
        mListener = listener;
    }

    /** clickable: whether a tap on the day is passed on. */
    public void setCalendarData(CalendarDay day, boolean clickable) {
        mDay = day;
        mClickable = clickable;
        setText(String.valueOf(day.getDay()));
        setBackgroundResource(day.isHaveData() ? R.drawable.report_day_driven : 0);
        setTextColor(getResources().getColor(day.isFuture() ? R.color.report_day_future : day.isHaveData()
                ? R.color.report_day_driven_tx : R.color.black_33));
    }

    @Override
    public void onClick(View v) {
        if (mDay != null && mClickable && !mDay.isFuture() && mListener != null) {
            mListener.onSelected(mDay.getYear(), mDay.getMonth(), mDay.getDay());
        }
    }
}
