package cn.obnotra.iov.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Marks the web links found in a text.
 */
public final class AutoLinkUtils {

    private static final int LINK_COLOR = 0xFF2A8CF0;

    /**
     * @param clickable whether the links open when tapped (NormalURLSpan); otherwise they are only
     *                  coloured, e.g. inside a row that is clickable as a whole
     */
    public static CharSequence detachLink(String text, boolean clickable) {
        if (text == null) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            Object what = clickable ? new NormalURLSpan(m.group()) : new ForegroundColorSpan(LINK_COLOR);
            span.setSpan(what, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
