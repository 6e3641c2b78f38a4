// Stand-in for the AdHub SDK's NativeAdUtil: a click on a registered ad view is reported to its listener; no
// tracking is sent.
package com.hubcloud.adhubsdk.internal.nativead;

import android.view.View;

import com.hubcloud.adhubsdk.NativeAdResponse;

public class NativeAdUtil {
    public static boolean registerTracking(NativeAdResponse response, View view, final NativeAdEventListener listener) {
        if (response == null || view == null) {
            return false;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdWasClicked();
                }
            }
        });
        return true;
    }
}
