package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;

/**
 * Bottom sheet to pick a day (year, month 1-12, day). The mode "precise" of the date constructor
 * shows the day picker (the default); another mode picks year and month only.
 */
public class DateActionSheetDialog extends DateActionSheetWithoutDayPickerDialog {

    public DateActionSheetDialog(Context context) {
        super(context);
        setDayPickerVisible(View.VISIBLE);
    }

    /** Opens on year-month-day (month 1-12). */
    public DateActionSheetDialog(Context context, int year, int month, int dayOfMonth, String mode) {
        this(context);
        setNowDate(year, month, dayOfMonth);
        setDayPickerVisible("precise".equals(mode) ? View.VISIBLE : View.GONE);
    }

    /** Only days in the range can be picked (months 0-based, as in Calendar). */
    public DateActionSheetDialog(Context context, int minYear, int minMonth, int minDay, int maxYear, int maxMonth,
                                 int maxDay) {
        super(context, minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        setDayPickerVisible(View.VISIBLE);
    }
}
