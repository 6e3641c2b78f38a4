/*
 * Runs a query on its own named thread, using values taken from the a instance it was given. It
 * then hands the result to a for further processing, or logs a failure.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b extends Thread {
    final a a_4;

    b(a task, String threadName) {
        super(threadName);
        this.a_4 = task;
    }

    @Override
    public void run() {
        try {
            e trsInfo = f.a(this.a_4.d, this.a_4.b());
            // A null result is replaced with a fresh e built from the same input, so V() is always
            // called on an object.
            if (trsInfo == null) {
                trsInfo = new e(this.a_4.d);
            }
            // The result goes on to a only when V() is true. Otherwise the failure is logged with
            // a.a().
            if (trsInfo.V()) {
                a.access$18500(this.a_4, trsInfo);
            } else {
                com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + this.a_4.a());
            }
        } catch (Exception ex) {
            com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
        }
    }
}
