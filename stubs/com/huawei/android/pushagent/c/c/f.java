// Stand-in for a Huawei push agent internal: the TRS query; with no push server it finds only the saved address.
package com.huawei.android.pushagent.c.c;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

public class f {
    public static e a(Context context, String query) {
        e info = new e(context);
        return info.V() ? info : null;
    }
}
