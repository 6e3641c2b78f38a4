package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.peldeno3.R;

/**
 * A month cell of the report year grid: the month's name over a small grid of its days, the
 * driven days filled.
 */
public class CalendarYearView extends BaseView {

    /** Width over height of a cell. */
    public static float scale = 0.9f;

    private CalendarMonth mMonth;
    private int mOnColor;
    private int mOffColor;

    public CalendarYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        mOnColor = getResources().getColor(R.color.report_day_driven_tx);
        mOffColor = getResources().getColor(R.color.report_day_future);
    }

    @Override
    public void init() {
        mPaint.setTextSize(H / 8f);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCalendarMonthList(CalendarMonth month) {
        mMonth = month;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMonth == null || W == 0) {
            return;
        }
        mPaint.setColor(getResources().getColor(R.color.black_33));
        canvas.drawText(TimeUtils.getYearCharacters(mMonth.mMonth) + getContext().getString(R.string.common_text_data_month),
                mCenterX, H / 6f, mPaint);
        float cell = W / 7f;
        float top = H / 4f;
        float r = Math.min(cell, (H - top) / 6f) / 3f;
        for (int i = 0; i < mMonth.mDays.size(); i++) {
            CalendarDay day = mMonth.mDays.get(i);
            if (day != null) {
                mPaint.setColor(day.isHaveData() ? mOnColor : mOffColor);
                canvas.drawCircle(cell * (i % 7) + cell / 2, top + (H - top) / 6f * (i / 7) + r, r, mPaint);
            }
        }
    }
}
