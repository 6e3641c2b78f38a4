package cn.obnotra.iov.app.util.search;

import cn.obnotra.iov.app.util.PingYinUtil;

import java.util.Locale;

/**
 * Matching of typed search text against names and numbers.
 */
public final class StringSearchUtils {

    /**
     * Whether source contains key, ignoring case. With matchPinyin, the initials of the source's
     * Chinese characters also match (e.g. "zs" finds "张三").
     */
    public static boolean matchByContain(String source, String key, boolean matchPinyin) {
        if (source == null || key == null || key.isEmpty()) {
            return false;
        }
        String lowerKey = key.toLowerCase(Locale.ENGLISH);
        if (source.toLowerCase(Locale.ENGLISH).contains(lowerKey)) {
            return true;
        }
        return matchPinyin && PingYinUtil.converterToFirstSpell(source).toLowerCase(Locale.ENGLISH).contains(lowerKey);
    }
}
