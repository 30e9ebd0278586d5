/*
 * Adapts a library request handle to HttpTaskHandle. A null handle, used when a request never
 * started, counts as already done: cancel returns true, and isFinished and isCancelled both report
 * true.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

import com.loopj.android.http.RequestHandle;

public final class AsyncHttpClientTaskHandle implements HttpTaskHandle {
    private final RequestHandle mRequestHandle;

    public AsyncHttpClientTaskHandle(RequestHandle requestHandle) {
        mRequestHandle = requestHandle;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mRequestHandle == null || mRequestHandle.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isFinished() {
        return mRequestHandle == null || mRequestHandle.isFinished();
    }

    @Override
    public boolean isCancelled() {
        return mRequestHandle == null || mRequestHandle.isCancelled();
    }
}
