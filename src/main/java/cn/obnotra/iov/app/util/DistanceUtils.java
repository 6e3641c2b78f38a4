/*
 * Turns a distance in metres into display text for three uses, with a different cutoff and unit
 * style for each. Input below each method's lower bound gives "".
 */
package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class DistanceUtils {

    /**
     * Negative gives "" and anything under 500 gives "<500m". From 500 up to 999.x the metres are
     * truncated, so 750.9 gives "750m". At 1000 or more it shows one decimal of kilometres, so
     * 1234 gives "1.2km".
     */
    public static String getActivityDistance(double distance) {
        String distanceStr = "";
        if (distance >= 0) {
            if (distance < 1000) {
                if (distance >= 500) {
                    distanceStr = String.format("%dm", (int) distance);
                } else {
                    distanceStr = String.format("<500m");
                }
            } else {
                distanceStr = String.format("%.1fkm", distance / 1000);
            }
        }
        return distanceStr;
    }

    /**
     * Only positive input is formatted, so 0 gives "". The value is always shown in kilometres
     * with one decimal, so 1500 gives "1.5" followed by the km unit resource.
     */
    public static String getNaviDistance(double distance) {
        DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
        String distanceStr = "";
        if (distance > 0) {
            String k = mDecimalFormat.format(distance / 1000);
            distanceStr = k + AppHelper.getInstance().getContext().getString(R.string.common_text_data_km);
        }
        return distanceStr;
    }

    /**
     * Values under 1000 are shown as whole metres with the metre suffix, so 320 gives "320米".
     * Larger values show one decimal of kilometres with the kilometre suffix, so 2345 gives
     * "2.3公里".
     */
    public static String getRoutePlanDistance(double distance) {
        String distanceStr = "";
        if (distance >= 0) {
            if (distance < 1000) {
                DecimalFormat dec = new DecimalFormat("0");
                distanceStr = String.format("%s米", dec.format(distance));
            } else {
                distanceStr = String.format("%.1f公里", distance / 1000);
            }
        }
        return distanceStr;
    }
}
