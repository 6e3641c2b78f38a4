package cn.obnotra.iov.app.util;

import java.text.Collator;
import java.util.Locale;

/** Compares names the way a Chinese contact list sorts them: by pinyin, with Latin letters alike. */
public final class PinyinCompareUtils {

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /** Null or empty names sort last. */
    public static int compare(String a, String b) {
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty ? 0 : aEmpty ? 1 : -1;
        }
        // Initials first: Latin letters and pinyin alike, other characters after z.
        int c = Character.compare(initial(a), initial(b));
        if (c != 0) {
            return c;
        }
        synchronized (COLLATOR) {
            return COLLATOR.compare(a, b);
        }
    }

    private static char initial(String s) {
        char c = Character.toLowerCase(PingYinUtil.converterToFirstSpell(s).charAt(0));
        return c >= 'a' && c <= 'z' ? c : '{';
    }
}
