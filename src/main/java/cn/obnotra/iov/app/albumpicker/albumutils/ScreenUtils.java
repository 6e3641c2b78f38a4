package cn.obnotra.iov.app.albumpicker.albumutils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density for the album pickers. initScreen stores the size of the given
 * context's display; until then the system display is used.
 */
public class ScreenUtils {

    private static int sScreenW;
    private static int sScreenH;
    private static float sDensity;

    public static void initScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenW = dm.widthPixels;
        sScreenH = dm.heightPixels;
        sDensity = dm.density;
    }

    private static DisplayMetrics system() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenW() {
        return sScreenW > 0 ? sScreenW : system().widthPixels;
    }

    public static int getScreenH() {
        return sScreenH > 0 ? sScreenH : system().heightPixels;
    }

    private static float density() {
        return sDensity > 0 ? sDensity : system().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }
}
