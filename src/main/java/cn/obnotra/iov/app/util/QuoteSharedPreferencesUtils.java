/*
 * Saves and reads one car id per user in a private preferences file, under the key prefix followed
 * by the user id.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The car last chosen for quoting in a topic, kept per user.
 */
public final class QuoteSharedPreferencesUtils {

    private static final String PREFS = "quote_prefs";
    private static final String KEY_QUOTE_CAR_ID = "quote_car_id_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putQuoteCarId(Context context, String carId, String userId) {
        // apply writes in the background; a null user id is joined into the key as the text
        // "null".
        prefs(context).edit().putString(KEY_QUOTE_CAR_ID + userId, carId).apply();
    }

    public static String getQuoteCarId(Context context, String userId) {
        // Null when nothing was saved for this user.
        return prefs(context).getString(KEY_QUOTE_CAR_ID + userId, null);
    }
}
