/*
 * Lets the caller cancel a started request and check whether it finished or was cancelled.
 */
package cn.obnotra.iov.app.httpclient.task;

/**
 * A started request.
 */
public interface HttpTaskHandle {

    boolean cancel(boolean mayInterruptIfRunning);

    boolean isFinished();

    boolean isCancelled();
}
