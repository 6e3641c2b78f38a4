package cn.obnotra.iov.app.sys;

import android.content.Context;

/** Holder of merchant (4S shop) data; the merchant rows themselves live in the user's database. */
public final class MerchantData {

    private static MerchantData sInstance;

    public static synchronized MerchantData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MerchantData();
        }
        return sInstance;
    }
}
