// Stand-in for a Huawei push agent internal: the push server address (TRS info) kept in preferences.
package com.huawei.android.pushagent.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class e {
    public String a;
    public int b;

    public e(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pushConfig", Context.MODE_PRIVATE);
        a = sp.getString("belongIp", "");
        b = sp.getInt("belongPort", -1);
    }

    /** True when a server address is known. */
    public boolean V() {
        return !TextUtils.isEmpty(a) && b > 0;
    }
}
