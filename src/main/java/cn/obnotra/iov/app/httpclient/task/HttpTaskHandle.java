/*
 * Lets whoever started a task cancel it, or check whether it finished or was cancelled.
 */
package cn.obnotra.iov.app.httpclient.task;

public interface HttpTaskHandle {

    boolean cancel(boolean mayInterruptIfRunning);

    boolean isFinished();

    boolean isCancelled();
}
