// Stand-in for the QQ open SDK's Tencent: keeps each share to QQ or Qzone it is given (SHARED); no QQ app is reached.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    /** Every share handed over, in order; its bundle also holds "target" ("qq" or "qzone"). */
    public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        Bundle b = new Bundle(params);
        b.putString("target", target);
        SHARED.add(b);
        if (listener != null) {
            listener.onComplete(b);
        }
    }
}
