package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * View helpers: visibility of several views at once, dp conversion, soft input, keyword
 * highlighting and drawing a view into a bitmap. Null views are skipped.
 */
public final class ViewUtils {

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null && v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows the view when isVisible, otherwise removes it from the layout (GONE).
     */
    public static void setVisible(View view, boolean isVisible) {
        if (isVisible) {
            visible(view);
        } else {
            gone(view);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Height of the screen (the decor view's full height) in pixels.
     */
    public static int getDecorViewHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Colours every occurrence of key in source (case-insensitive). A blank key or null source
     * gives the plain source text.
     */
    public static SpannableStringBuilder highlightString(String key, String source, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source == null ? "" : source);
        if (MyTextUtils.isEmpty(key) || source == null) {
            return builder;
        }
        String lowerSource = source.toLowerCase();
        String lowerKey = key.toLowerCase();
        int from = 0;
        int index;
        while ((index = lowerSource.indexOf(lowerKey, from)) >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        return builder;
    }

    /**
     * Sets prefix + content + suffix, keeping the spans of content.
     */
    public static void setTextContent(TextView textView, String prefix, CharSequence content, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) builder.append(prefix);
        if (content != null) builder.append(content);
        if (suffix != null) builder.append(suffix);
        textView.setText(builder);
    }

    /**
     * Draws the view into a new bitmap of the given size; null when the size is not positive.
     */
    public static Bitmap getBitmapFromView(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Makes the album background (the pull head of a detail page) as high as a photo wall of
     * itemCount pictures: 4 square cells a row across the screen, at least one row.
     */
    public static void setAlbumBgHeight(Context context, View albumLayout, int itemCount) {
        if (albumLayout == null) {
            return;
        }
        int rows = Math.max(1, (itemCount + 3) / 4);
        int height = rows * (context.getResources().getDisplayMetrics().widthPixels / 4);
        ViewGroup.LayoutParams lp = albumLayout.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        albumLayout.setLayoutParams(lp);
    }
}
