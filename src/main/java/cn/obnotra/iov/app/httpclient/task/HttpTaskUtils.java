package cn.obnotra.iov.app.httpclient.task;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class HttpTaskUtils {

    private static final AtomicLong sSequence = new AtomicLong();

    /** A tag naming one request: task class and a sequence number. */
    public static String genTaskTag(Object task) {
        return task.getClass().getSimpleName() + "#" + sSequence.incrementAndGet();
    }

    /** Logs the error and reports it to the callback (if any and still accepting). */
    public static void handleTaskError(String tag, String msg, Throwable tr, JsonGetTaskCallback<?, ?, ?> callback) {
        Log.w(tag, msg + tr, tr);
        if (callback != null && callback.acceptResp()) {
            callback.onError(tr);
        }
    }
}
