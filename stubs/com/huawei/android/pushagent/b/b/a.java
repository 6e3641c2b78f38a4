// Stand-in for a Huawei push agent internal: the TRS query task that the tree's b thread runs; keeps what it found.
package com.huawei.android.pushagent.b.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.pushagent.a.e;

public class a {
    final Context d;

    public a(Context context) {
        d = context;
    }

    public void c() {
        new b(this, "PushTrsQuery").start();
    }

    String a() {
        return d.getPackageName();
    }

    String b() {
        return "belongId=" + d.getPackageName();
    }

    static void access$18500(a task, e info) {
        SharedPreferences.Editor ed = task.d.getSharedPreferences("pushConfig", Context.MODE_PRIVATE).edit();
        ed.putString("belongIp", info.a).putInt("belongPort", info.b).apply();
    }
}
