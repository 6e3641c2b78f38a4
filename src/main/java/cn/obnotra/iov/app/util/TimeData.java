package cn.obnotra.iov.app.util;

/**
 * A duration split into whole hours and the remaining minutes.
 */
public class TimeData {

    private final int hour;
    private final int minute;

    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
