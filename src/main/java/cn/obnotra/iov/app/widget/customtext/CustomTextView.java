/*
 * Builds one styled text from optional front marks and the body. Each mark gets its own background
 * colour and white letters and is followed by a space. Every #...# run in the body becomes a
 * clickable, unlined span in the link colour. A click passes the words between the hashes to the
 * listener, which is read at click time, so it may be set before or after the text.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a topic: marks in front (top, essence, vote) and every "#topic#" in the text as a
 * link that reports the topic's words to the listener.
 */
public class CustomTextView extends TextView {

    /** A mark shown in front of a topic's text. */
    public enum FrontType {
        /**
         * Each mark pairs its label with the ARGB background colour drawn behind it.
         */
        TOP("置顶", 0xFFF05A28), PERF("精华", 0xFFFFB400), VOTE("投票", 0xFF2A8CF0);

        public final String text;
        public final int color;

        FrontType(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public interface SpanurlClickListener {
        void onClick(String urlStr);
    }

    /**
     * Matches one or more non-# characters between two hashes: "##" has no match, and in "#a#b#"
     * only "#a#" matches.
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
    private static final int LINK_COLOR = 0xFF2A8CF0;
    private SpanurlClickListener mListener;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanurlClickListener(SpanurlClickListener listener) {
        mListener = listener;
    }

    /**
     * Sets text that is already styled, cut with "..." at the end when it runs past the lines
     * allowed.
     */
    public void setCustomEnd(CharSequence text) {
        // Only the ellipsis mode is set; the number of lines allowed comes from the view's own
        // settings.
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setText(text);
    }

    public void setCustomText(String text) {
        setCustomText(text, null);
    }

    public void setCustomText(String text, FrontType[] types) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (types != null) {
            for (FrontType type : types) {
                // Null entries are skipped and leave no gap.
                if (type == null) {
                    continue;
                }
                int start = sb.length();
                sb.append(type.text);
                sb.setSpan(new BackgroundColorSpan(type.color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(0xFFFFFFFF), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(' ');
            }
        }
        // Topic spans are found in the raw text, so their positions are shifted by the length of
        // the marks: one mark whose label has two characters gives offset 3, counting the trailing
        // space.
        int offset = sb.length();
        sb.append(text == null ? "" : text);
        if (text != null) {
            Matcher m = TOPIC.matcher(text);
            while (m.find()) {
                final String topic = m.group(1);
                // The span covers the hashes too, but the listener gets only the inner words.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null) {
                            mListener.onClick(topic);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(LINK_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, offset + m.start(), offset + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(sb);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
