package cn.obnotra.iov.app.discovery.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * Search result helpers.
 */
public final class SearchUtil {

    private SearchUtil() {
    }

    /**
     * Shows text with every occurrence of the keyword the server matched highlighted (case
     * ignored); without a match the text is shown plain.
     */
    public static void hightLightServerMarch(TextView textView, String text, String match) {
        if (text == null) {
            text = "";
        }
        SpannableString ss = new SpannableString(text);
        if (MyTextUtils.isNotEmpty(match)) {
            String lower = text.toLowerCase();
            String key = match.toLowerCase();
            for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
                ss.setSpan(new ForegroundColorSpan(0xFFFF7E00), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ss);
    }
}
