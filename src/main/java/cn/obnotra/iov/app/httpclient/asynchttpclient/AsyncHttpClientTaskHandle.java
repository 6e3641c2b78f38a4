package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

import com.loopj.android.http.RequestHandle;

/**
 * Handle of an AsyncHttpClient request; with no request (it failed to start) it counts as
 * finished.
 */
public class AsyncHttpClientTaskHandle implements HttpTaskHandle {

    private final RequestHandle mHandle;

    public AsyncHttpClientTaskHandle(RequestHandle handle) {
        mHandle = handle;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mHandle != null && mHandle.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isFinished() {
        return mHandle == null || mHandle.isFinished();
    }

    @Override
    public boolean isCancelled() {
        return mHandle != null && mHandle.isCancelled();
    }
}
