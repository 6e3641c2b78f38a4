package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.cstonline.peldeno3.R;

import java.util.regex.Pattern;

/**
 * Format checks for what users type: phone numbers, plates, VINs, ID and licence numbers, device
 * codes, mileages. A null text never matches.
 */
public final class MyRegExUtils {

    public static boolean checkBase(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean checkMobile(String text) {
        return checkBase(text, "1[3-9]\\d{9}");
    }

    /**
     * Checks a mobile number and tells the user by toast what is wrong with it.
     */
    public static boolean checkPhoneNum(String text, Context context) {
        if (MyTextUtils.isEmpty(text)) {
            ToastUtils.show(context, context.getString(R.string.common_text_input_mobile));
            return false;
        }
        if (!checkMobile(text)) {
            ToastUtils.show(context, context.getString(R.string.common_text_input_right_mobile));
            return false;
        }
        return true;
    }

    /** A plate: province character, letter, then 5 or 6 letters/digits (the last may be a character). */
    public static boolean checkCarPlate(String text) {
        return checkBase(text, "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]");
    }

    /** A VIN: 17 letters and digits without I, O and Q. */
    public static boolean checkCarFrameNo(String text) {
        return checkBase(text, "(?i)[A-HJ-NPR-Z0-9]{17}");
    }

    /** The file number of a driving licence: 12 digits. */
    public static boolean checkCarDrivingNo(String text) {
        return checkBase(text, "\\d{12}");
    }

    /** Chinese characters only. */
    public static boolean checkChinese(String text) {
        return checkBase(text, "[\\u4e00-\\u9fa5]+");
    }

    /** An identity card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean checkIDNumber(String text) {
        return checkBase(text, "\\d{15}|\\d{17}[0-9Xx]");
    }

    /** The file number of a driver licence (its editors take at most 12 digits): 12 digits. */
    public static boolean checkDriverLicenseNo(String text) {
        return checkBase(text, "\\d{12}");
    }

    /** A device ID: 6 to 20 letters and digits. */
    public static boolean checkDeviceId(String text) {
        return checkBase(text, "[A-Za-z0-9]{6,20}");
    }

    /** A device SN: 6 to 30 letters and digits. */
    public static boolean checkDeviceSn(String text) {
        return checkBase(text, "[A-Za-z0-9]{6,30}");
    }

    /** A mileage in km: a whole number of up to 7 digits. */
    public static boolean checkMileage(String text) {
        return checkBase(text, "0|[1-9][0-9]{0,6}");
    }

    /** A user's own number: a letter, then 5 to 19 letters, digits, '_' or '-'. */
    public static boolean checkPeldenoNo(String text) {
        return checkBase(text, "[a-zA-Z][a-zA-Z0-9_-]{5,19}");
    }

    /** An index letter of a sorted list: one letter A to Z. */
    public static boolean checkCharacterIndex(String text) {
        return checkBase(text, "[A-Z]");
    }

    /** The digits of the text only ("" for null). */
    public static String filterUnNumber(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
