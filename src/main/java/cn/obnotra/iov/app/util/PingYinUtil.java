package cn.obnotra.iov.app.util;

import java.nio.charset.Charset;

/**
 * The first letter of the pinyin of Chinese text, for index bars and sorting. A common Chinese
 * character (GB2312 level 1) gives its lower-case initial; any other character is kept as it is.
 */
public final class PingYinUtil {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** GB2312 codes where each initial starts (level 1 is sorted by pinyin); i, u, v have none. */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    public static String converterToFirstSpell(String text) {
        // The initial of the first character: the index bars put each name under one letter.
        if (text == null || text.isEmpty()) {
            return "";
        }
        return String.valueOf(firstLetter(text.charAt(0)));
    }

    private static char firstLetter(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < CODES[0] || code >= CODES[CODES.length - 1]) {
            return c;
        }
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= CODES[i]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
