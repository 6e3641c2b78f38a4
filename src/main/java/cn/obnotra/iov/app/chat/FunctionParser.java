/*
 * Turns message text into a spannable in which each occurrence of an emoji code from the stored
 * emotion config is covered by an ImageSpan of that code's picture, taken from the image loader's
 * memory cache. The config is read from shared preferences only when init builds the single
 * instance. getInstance returns null until init has run, and each later init replaces the instance
 * so that a newer config is picked up. A code whose picture is not yet in memory stays as plain
 * text and starts a load, so a later call for the same text can show the picture.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * Shows the emoji codes of a text (from the server's emoji config) as their pictures, when the
 * picture has been loaded; otherwise the code stays as text.
 */
public class FunctionParser {

    /**
     * Shared instance. It is replaced on each init call and is null before the first one.
     */
    private static FunctionParser sInstance;

    private final Context mContext;
    private final PeldenoEmotionData mEmotionData;

    private FunctionParser(Context context) {
        // The application context is kept, not the caller's, so the long-lived instance does not
        // hold an activity; each ImageSpan is later built with it.
        mContext = context.getApplicationContext();
        mEmotionData = SharedPreferencesUtils.getPeldenoEmotionData(mContext);
    }

    /** Reads the emoji config again. */
    public static synchronized void init(Context context) {
        sInstance = new FunctionParser(context);
    }

    public static synchronized FunctionParser getInstance() {
        return sInstance;
    }

    public CharSequence strToPicture(String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Without a config, its groups or an initialised ImageLoader, the text comes back
        // unchanged but still as a SpannableStringBuilder.
        if (mEmotionData == null || mEmotionData.groups == null || !ImageLoader.getInstance().isInited()) {
            return builder;
        }
        for (PeldenoEmotionData.EmotionGroup group : mEmotionData.groups) {
            if (group == null || group.items == null) {
                continue;
            }
            for (PeldenoEmotionData.EmotionItem item : group.items) {
                if (item == null || item.code == null || item.code.isEmpty() || !text.contains(item.code)) {
                    continue;
                }
                // Only bitmaps already in memory are used. A miss starts a load with no listener,
                // so this call leaves the code as text and only a later call can show the picture.
                List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(item.url,
                        ImageLoader.getInstance().getMemoryCache());
                if (bitmaps.isEmpty()) {
                    ImageLoader.getInstance().loadImage(item.url, null);
                    continue;
                }
                // Walks each non-overlapping occurrence. For code ":)" in "a:):)" it spans 1..3,
                // searches again from 3, spans 3..5, and then the search from 5 returns -1.
                for (int i = text.indexOf(item.code); i >= 0; i = text.indexOf(item.code, i + item.code.length())) {
                    // A new ImageSpan is made for each occurrence, because setting the same span
                    // object again would move it rather than add a second one.
                    builder.setSpan(new ImageSpan(mContext, bitmaps.get(0)), i, i + item.code.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
