package cn.obnotra.iov.app.customized.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Customised floating menu of the home tab: its id, the url it opens, and its icons (shown and
 * tucked away) as Base64 images.
 */
public class HomeFloatMenuData {
    public String id;
    public String url;
    public String icon;
    public String icon_hide;

    public Bitmap getIconBitmap() {
        return decode(icon);
    }

    public Bitmap getIconHideBitmap() {
        return decode(icon_hide);
    }

    private static Bitmap decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
