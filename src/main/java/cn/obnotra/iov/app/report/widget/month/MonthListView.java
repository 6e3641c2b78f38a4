package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;

/**
 * The report calendar's month pages, one row each (MonthListViewAdapter); passes day taps and
 * month-detail opens to its listeners.
 */
public class MonthListView extends ListView {

    public interface OnOpenMonthDetailListener {
        void onOpenMonthDetail(CalendarMonth cMonth);
    }

    private final ArrayList<CalendarMonth> mMonths = new ArrayList<>();
    private final MonthListViewAdapter mAdapter;

    public MonthListView(Context context) {
        this(context, null);
    }

    public MonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new MonthListViewAdapter(context, mMonths);
        setAdapter(mAdapter);
    }

    public void setCalendarData(ArrayList<CalendarMonth> months) {
        mMonths.clear();
        if (months != null) {
            mMonths.addAll(months);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void updateCalendar() {
        mAdapter.notifyDataSetChanged();
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener listener) {
        mAdapter.setOnClickCalendarDayListener(listener);
    }

    public void setOnOpenMonthDetailListener(OnOpenMonthDetailListener listener) {
        mAdapter.setOnOpentMonthDetailListener(listener);
    }
}
