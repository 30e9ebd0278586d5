/*
 * Covers the two outcomes besides success and failure: the task was cancelled or it errored.
 */
package cn.obnotra.iov.app.httpclient.task;

public interface HttpTaskCallback {

    void onCancelled();

    /**
     * Transport, parse or setup error.
     */
    void onError(Throwable throwable);
}
