// Stand-in for the AdHub SDK's native ad loader: there is no ad server, so every load answers "no ad" (code 3) on
// the main looper.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final NativeAdListener mListener;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailed(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
