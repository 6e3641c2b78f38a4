package cn.obnotra.iov.app.util;

/**
 * Null-safe text checks. Empty means null or length 0; blank also counts whitespace-only text.
 */
public final class MyTextUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * True only when every argument is not blank (and at least one is given).
     */
    public static boolean isAllNotBlank(CharSequence... css) {
        if (css == null || css.length == 0) {
            return false;
        }
        for (CharSequence cs : css) {
            if (isBlank(cs)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Masks the middle four digits of an 11-digit mobile number: 13812345678 -> 138****5678.
     * Other lengths come back unchanged ("" for null).
     */
    public static String getHideMobileNo(String mobileNo) {
        if (mobileNo == null) {
            return "";
        }
        if (mobileNo.length() != 11) {
            return mobileNo;
        }
        return mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
    }
}
