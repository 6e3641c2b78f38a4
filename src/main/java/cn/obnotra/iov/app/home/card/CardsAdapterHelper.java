package cn.obnotra.iov.app.home.card;

import android.text.format.DateFormat;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.ViewUtils;

import java.util.Calendar;

/**
 * Text and badge helpers shared by the home cards and the map's car message panel.
 */
public class CardsAdapterHelper {

    /** Unread count on a badge: hidden at 0, "99+" above 99. */
    public static void setUnreadView(int count, CountIcon countIcon) {
        if (countIcon == null) {
            return;
        }
        if (count > 0) {
            countIcon.setText(count > 99 ? "99+" : String.valueOf(count));
            ViewUtils.visible(countIcon);
        } else {
            countIcon.setText("");
            ViewUtils.gone(countIcon);
        }
    }

    public static void setCarUnreadAlertView(GroupChat chat, CountIcon countIcon) {
        setUnreadView(chat == null ? 0 : chat.remindUnreadCount, countIcon);
    }

    /** The line shown for a last message: its text, or a mark of its kind. */
    /** "HH:mm" for today, "MM-dd" for this year, else "yyyy-MM-dd"; null for no time. */
    public static String getTimeString(long time) {
        if (time <= 0) {
            return null;
        }
        // Times up to the year 2286 in seconds are below 1e10; larger values are milliseconds.
        long millis = time < 10000000000L ? time * 1000L : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return DateFormat.format("yyyy-MM-dd", then).toString();
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.format("MM-dd", then).toString();
        }
        return DateFormat.format("HH:mm", then).toString();
    }
}
