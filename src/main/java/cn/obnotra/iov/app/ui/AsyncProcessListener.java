/*
 * A pair of callbacks that bracket a background job's start and its end.
 */
package cn.obnotra.iov.app.ui;

/**
 * Told when a background job that the screen should wait for starts and ends.
 */
public interface AsyncProcessListener {
    void onProcessStart();

    void onProcessEnd();
}
