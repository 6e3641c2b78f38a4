/*
 * Formats trip figures such as cost, fuel, distance, speed and drive time for display. The numeric
 * core rounds with DecimalFormat to a fixed number of decimals, lifts small positive values to 0.1
 * and, in some variants, drops decimals above a size limit; the public formatters call it and
 * append a unit string. formatData and formatData1 return rounded doubles, which are then turned
 * into text by string concatenation, while formatData2 and formatDataStr return the formatted text
 * directly. UNIT_COST is read from the application's resources when the class loads, so the
 * application instance must exist before any method here is used.
 */
package cn.obnotra.iov.app.util.data;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;

public class DataUtil {


    /**
     * calc  算 取小数点1位
     */
    public static final int COST_DIGIT = 1;
    /**
     * calc  算 取小数点1位
     */
    public static final int FUEL_DIGIT = 1;
    /**
     * calc  算 取小数点1位
     */
    public static final int MILE_DIGIT = 1;

    /**
     * calc  算 取小数点1位
     */
    public static final int DRIVE_TIME_DIGIT = 1;

    /**
     * calc  算 取小数点1位
     */
    public static final int DECIMAL_DIGIT_1 = 1;

    /**
     * calc  算 取小数点2位
     */
    public static final int DECIMAL_DIGIT_2 = 2;

    /**
     * calc 平均车速算 取小数点1位
     */
    public static final int AVERAGE_SPEED_DIGIT = 1;

    public static final int FUEL_HUNDRED_KIL_DIGIT = 1;

    /**
     * The unit strings are static but not final, so any code can reassign them and every later
     * call here will use the new value.
     */
    public static String UNIT_COST = PeldenoApplication.getInstance().getApplicationContext().getString(R.string.yuan);
    public static String UNIT_FUEL = "L";
    public static String UNIT_MILE = "km";
    public static String UNIT_DRIVE_TIME_H = "h";
    public static String UNIT_DRIVE_TIME_M = "m";
    public static String UNIT_AVERAGE_SPEED = "km/h";
    public static String UNIT_FUEL_HUNDRED_KIL = "L/100km";

    /**
     * 保留小数位数，(0~0.1)之间的正数显示为0.1
     */
    public static double formatData(double number, int length) {

        // The pattern is "#0" followed by a dot and length zeros, for example "#0.00" for length 2
        // and plain "#0" for length 0.
        StringBuffer format = new StringBuffer("#0");
        if (length > 0) {
            format.append(".");
        }
        for (int i = 0; i < length; i++) {
            format.append("0");
        }
        // Positive values below 0.1 become 0.1, so 0.03 with length 1 gives 0.1; with length 0
        // that 0.1 still rounds to 0.
        if (number > 0 && number < 0.1) {
            number = Math.max(number, 0.1);
        }
        // US symbols force a dot as the decimal separator, which Double.parseDouble needs;
        // DecimalFormat's default half-even rounding turns 0.25 with length 1 into 0.2.
        DecimalFormat df = new DecimalFormat(format.toString(), DecimalFormatSymbols.getInstance(Locale.US));

        // Stays 0 if parsing fails, so a failed format returns 0.
        double result = 0;
        try {
            result = Double.parseDouble(df.format(number));
        } catch (NumberFormatException exc) {
            exc.printStackTrace();
        }
        return result;
    }

    /**
     * 保留小数位数
     */
    public static double formatData1(double number, int length) {

        StringBuffer format = new StringBuffer("#0");
        if (length > 0) {
            format.append(".");
        }
        for (int i = 0; i < length; i++) {
            format.append("0");
        }
        // Same as formatData but without the 0.1 lift, so 0.03 with length 1 gives 0.0.
        DecimalFormat df = new DecimalFormat(format.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        double result = 0;
        try {
            result = Double.parseDouble(df.format(number));
        } catch (NumberFormatException exc) {
            exc.printStackTrace();
        }
        return result;
    }


    /**
     * 1. 当数据是<b>0</b>时，不显示小数点
     * 2. 保留小数度length
     * 3. 如果数据在(0~0.1)之间, 显示<b>0.1</b>
     * 4. 如果不小于<b>10的limit次方</b>时或数据是整数，不显示小数点
     * 5. 返回类型为<b>String</b>
     *
     * @param length 小数位数
     * @param limit  整数位数上限
     */
    public static String formatData2(double number, int length, int limit) {
        StringBuffer format = new StringBuffer("#0");
        if (length > 0) {
            format.append(".");
        }
        for (int i = 0; i < length; i++) {
            format.append("0");
        }
        // Zero, whole numbers and values of at least 10 to the power limit drop all decimals:
        // 1234.5 with limit 3 gives "1234" under half-even rounding, while 12.34 with length 1
        // gives "12.3" and 0.04 gives "0.1".
        if (number == 0 || number >= Math.pow(10, limit) || number == (int) number) {
            format = new StringBuffer("#0");
        } else if (number > 0) {
            number = Math.max(number, 0.1);
        }
        return format(format, number);
    }

    public static String formatDataStr(double number, int length, int limit) {
        StringBuffer format = new StringBuffer("#0");
        if (length > 0) {
            format.append(".");
        }
        for (int i = 0; i < length; i++) {
            format.append("0");
        }
        // Unlike formatData2, limit is compared directly rather than as a power of ten, so a limit
        // of 999 drops decimals from 999 upward.
        if (number == 0 || number >= limit || number == (int) number) {
            format = new StringBuffer("#0");
        } else if (number > 0) {
            number = Math.max(number, 0.1);
        }
        return format(format, number);
    }

    private static String format(StringBuffer format, double data) {
        // No symbols are passed, so the decimal separator follows the device's default locale.
        DecimalFormat df = new DecimalFormat(format.toString());
        return df.format(data);
    }

    /**
     * 费用
     */
    public static String formatCost(double cost, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_COST;
        }
        // The double is concatenated as text, so whole values keep a trailing ".0": formatCost(12,
        // true) gives "12.0" followed by the cost unit.
        return formatData(cost, COST_DIGIT) + unit;
    }

    /**
     * 油量 calc  算
     */
    public static String formatFuel(double fuel, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_FUEL;
        }
        return formatData(fuel, FUEL_DIGIT) + unit;
    }

    /**
     * 里程 calc  算
     */
    public static String formatMile(double mile, boolean showUnit) {
        String unit = "";
        if (showUnit)
            unit = UNIT_MILE;
        return formatData(mile, MILE_DIGIT) + unit;
    }

    public static String formatMothCost(double value, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_COST;
        }
        return formatData2(value, FUEL_DIGIT, 3) + unit;
    }

    public static String formatMothFuel(double fuel, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_FUEL;
        }
        return formatData2(fuel, FUEL_DIGIT, 3) + unit;
    }

    public static String formatMothMile(double value, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_MILE;
        }
        // Distance allows four integer digits before decimals are dropped: 12345.6 gives "12346",
        // while 12.34 gives "12.3".
        return formatData2(value, MILE_DIGIT, 4) + unit;
    }

    /**
     * 时间 calc  算
     */
    public static String formatDriveTime(long value, boolean showUnit) {
        String unit = "";
        String timeStr = "";
        // The value is in seconds; exactly zero gives "0min", while a negative value is raised to
        // 60 below and gives "1min".
        if (value == 0) {
            timeStr = value + "min";
        } else {
            // At least one minute is shown, and any leftover seconds round the minute up: 3700 s
            // is 1 h, 1 min and 40 s, giving "1h2min".
            value = Math.max(value, 60);
            int hour = (int) (value / 3600);
            int minute = (int) ((value % 3600) / 60);
            int second = (int) (value % 60);
            if (second > 0) {
                minute = minute + 1;
            }
            // A rounded-up 60 carries into the hour: 3599 s gives 59 min plus a partial minute,
            // hence 60, so the result is "1h".
            if (minute == 60) {
                minute = 0;
                hour = hour + 1;
            }
            if (showUnit) {
                unit = "h";
                if (hour > 0) {
                    timeStr = hour + unit;
                }

                unit = "min";
                if (minute > 0) {
                    timeStr += minute + unit;
                }
            } else {
                unit = "h";
                if (hour > 0) {
                    timeStr = hour + unit;
                }

                unit = "min";
                if (minute > 0) {
                    timeStr += minute + unit;
                }
            }
        }
        return timeStr;
    }

    /**
     * 时间 calc  算
     */
    public static String formatTrackDriveTime(long value, boolean showUnit) {
        String unit;
        String timeStr = "";
        unit = PeldenoApplication.getInstance().getApplicationContext().getString(R.string.hours);
        String unitMin = PeldenoApplication.getInstance().getApplicationContext().getString(R.string.minutes);
        // There is no zero case here, so 0 seconds is raised to 60 and shows one minute with the
        // localized minutes unit.
        value = Math.max(value, 60);
        int hour = (int) (value / 3600);
        int minute = (int) ((value % 3600) / 60);
        int second = (int) (value % 60);
        if (second > 0) {
            minute = minute + 1;
        }
        if (minute == 60) {
            minute = 0;
            hour = hour + 1;
        }
        if (showUnit) {
            if (hour > 0) {
                timeStr = hour + unit;
            }


            if (minute > 0) {
                timeStr += minute + unitMin;
            }
        } else {
            timeStr = (hour > 0 ? hour + unit : "") + (minute > 0 ? minute + unitMin : "");
        }
        return timeStr;
    }


    /**
     * 平均车速 calc  算
     */

    public static String formatSpeed(double speed, boolean showUnit) {
        String unit = "";
        if (showUnit) {
            unit = UNIT_AVERAGE_SPEED;
        }
        return formatData(speed, AVERAGE_SPEED_DIGIT) + unit;
    }

    /**
     * 百公里油耗 calc 保留一位 算
     */

    public static String formatHundredFuel(double speed, boolean showUnit) {
        // Consumption is capped at 99 before formatting, so 120.5 gives "99.0".
        speed = Math.min(speed, 99);
        String unit = "";
        if (showUnit) {
            unit = UNIT_FUEL_HUNDRED_KIL;
        }
        return formatData(speed, FUEL_HUNDRED_KIL_DIGIT) + unit;
    }

    public static String dayReporFormattmile(double mile) {
        // Distances above 100 are rounded to whole units so no decimal shows: 123.46 gives "123",
        // while 45.67 gives "45.7".
        if (mile > 100) {
            mile = Math.round(mile);
        }
        return dayReportDataFormat(mile);
    }

    public static String dayReportFormatHundredFuel(double speed) {
        speed = Math.min(speed, 99);
        return dayReportDataFormat(speed);
    }

    public static ArrayList<String> dayReportFormatDriveTime(double value) {
        ArrayList<String> stringList = new ArrayList<>();
        // Input is in seconds, with a floor of 60; below 5400 s (90 minutes) whole minutes are
        // returned, so 125 s gives "2" and "min".
        value = Math.max(value, 60);
        if (value < 5400) {
            long minute = Math.round(value / 60);
            stringList.add(minute + "");
            stringList.add("min");
        } else {
            // From 5400 s up the value becomes hours with one decimal: 5400 gives "1.5" and 7200
            // gives "2", each with "h".
            value = value / 3600;
            stringList.add(dayReportDataFormat(value));
            stringList.add("h");
        }
        return stringList;
    }


    public static String dayReportDataFormat(double data) {
        return doubleTrans(formatData1(data, 1));
    }

    private static String doubleTrans(double d) {
        // Whole values print without ".0", so 2.0 gives "2" and 1.5 gives "1.5".
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * 推送计算钢化标签专用
     */
    public static String format999ForPush(double data) {
        // Values of 999 and above, zero and whole numbers print without decimals, so 999.4 gives
        // "999" and 12.34 gives "12.3".
        return formatDataStr(data, 1, 999);
    }

    /**
     * 推送计算钢化标签专用
     */
    public static String format99ForPush(double data) {
        return formatDataStr(data, 1, 99);
    }

    /**
     * 推送计算钢化标签专用
     */
    public static String formatIntegerForPush(double data) {
        // With no decimals the pattern is "#0" in every case, so 0.04 is lifted to 0.1 and still
        // prints "0".
        return formatDataStr(data, 0, 999);
    }
}
